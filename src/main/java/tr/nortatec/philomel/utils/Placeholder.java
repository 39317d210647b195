/*
 * Declares an empty package-private class with no fields or methods.
 */
package tr.nortatec.philomel.utils;

class Placeholder {
}
