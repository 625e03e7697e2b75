// Stands in for Lost Cities' ILostSphere.
package mcjty.lostcities.api;

public interface ILostSphere {

    boolean isEnabled();
}
