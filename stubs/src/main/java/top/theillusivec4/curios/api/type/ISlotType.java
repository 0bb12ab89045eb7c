// Stand-in for Curios' ISlotType.
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();
}
