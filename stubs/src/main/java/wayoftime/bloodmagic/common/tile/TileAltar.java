// Stand-in for Blood Magic's TileAltar: the altar's block entity, one item slot, its BloodAltar behind IBloodAltar.
package wayoftime.bloodmagic.common.tile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import wayoftime.bloodmagic.BloodMagic;
import wayoftime.bloodmagic.altar.BloodAltar;
import wayoftime.bloodmagic.altar.IBloodAltar;

public class TileAltar extends BlockEntity implements IBloodAltar {
    private BloodAltar bloodAltar;
    private ItemStack item = ItemStack.EMPTY;
    private boolean outputState;

    public TileAltar(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        this.bloodAltar = new BloodAltar(this);
    }

    public TileAltar(BlockPos pos, BlockState state) {
        this(BloodMagic.ALTAR_TYPE.get(), pos, state);
    }

    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T blockEntity) {
        ((TileAltar) blockEntity).bloodAltar.update();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        bloodAltar.readFromNBT(tag.m_128469_("bloodAltar"));
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        CompoundTag altarTag = new CompoundTag();
        bloodAltar.writeToNBT(altarTag);
        tag.m_128365_("bloodAltar", altarTag);
    }

    public ItemStack m_8020_(int slot) {
        return item;
    }

    public void m_6836_(int slot, ItemStack stack) {
        item = stack;
    }

    public boolean getOutputState() {
        return outputState;
    }

    public void setOutputState(boolean outputState) {
        this.outputState = outputState;
    }

    /**
     * Returns null here, so no update packet is sent; Blood Magic's block entities send their
     * saved data to clients.
     */
    public Packet<?> getUpdatePacket() {
        return null;
    }

    public int getAnalogSignalStrength(int redstoneMode) {
        return bloodAltar.getAnalogSignalStrength(redstoneMode);
    }

    @Override
    public int getCapacity() {
        return bloodAltar.getCapacity();
    }

    @Override
    public int getCurrentBlood() {
        return bloodAltar.getFluidAmount();
    }

    @Override
    public int getTier() {
        return bloodAltar.getTier().ordinal() + 1;
    }

    @Override
    public void sacrificialDaggerCall(int amount, boolean isSacrifice) {
        bloodAltar.sacrificialDaggerCall(amount, isSacrifice);
    }

    @Override
    public void startCycle() {
        bloodAltar.startCycle();
    }
}
