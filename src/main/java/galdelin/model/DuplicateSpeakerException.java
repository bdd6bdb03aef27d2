package galdelin.model;

/** This is thrown when a Connection is built from the same
 * Speaker twice, which makes the Connection invalid.
 *
 */

public class DuplicateSpeakerException extends Exception {}
