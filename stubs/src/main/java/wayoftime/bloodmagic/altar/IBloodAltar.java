// Stand-in for Blood Magic's IBloodAltar.
package wayoftime.bloodmagic.altar;

public interface IBloodAltar {
    int getCapacity();

    int getCurrentBlood();

    int getTier();

    void sacrificialDaggerCall(int amount, boolean isSacrifice);

    void startCycle();
}
