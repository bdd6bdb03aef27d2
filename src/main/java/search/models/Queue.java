package search.models;

import java.util.Vector;

/**
 * The paths waiting to be extended; the head is the one extended next.
 */
public class Queue extends Vector<Path> {
}
