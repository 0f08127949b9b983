/*
 * Holds only a mutable integer x and y pair for subclasses to extend.
 */
package unnamed;

public abstract class Position
{
    public int x;
    public int y;
}
