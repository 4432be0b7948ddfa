// Stand-in for Blood Magic's BloodRuneType.
package wayoftime.bloodmagic.block.enums;

public enum BloodRuneType {
    BLANK, SPEED, EFFICIENCY, SACRIFICE, SELF_SACRIFICE, DISPLACEMENT, CAPACITY, AUGMENTED_CAPACITY, ORB,
    ACCELERATION, CHARGING
}
