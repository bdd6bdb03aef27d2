/*
 * Abstract base with no members, extended by TableauCell.
 */
package synoZa.EMD;

abstract class TableauItem {
}
