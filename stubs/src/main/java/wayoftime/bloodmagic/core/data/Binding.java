// Stand-in for Blood Magic's Binding: the owner of a bound item.
package wayoftime.bloodmagic.core.data;

public record Binding(String ownerName) {
}
