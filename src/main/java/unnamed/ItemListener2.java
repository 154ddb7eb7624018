/*
 * Callback reporting a value change or a selection for an id.
 */
package unnamed;

public abstract interface ItemListener2
{
    public abstract void onValueChanged(int id, Object value);
    public abstract void onValueSelected(int id);
}
