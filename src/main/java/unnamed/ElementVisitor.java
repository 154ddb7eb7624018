/*
 * Callback with one method taking a ButtonCommand and an Item2.
 */
package unnamed;

public interface ElementVisitor {

   void visit(ButtonCommand command, Item2 element);

}
