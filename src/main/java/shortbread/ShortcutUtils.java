/*
 * Package-private class with no members that only its own code can instantiate.
 */
package shortbread;

class ShortcutUtils {

  /**
   * Declaring this constructor replaces the implicit public one.
   */
  private ShortcutUtils() {}
}
