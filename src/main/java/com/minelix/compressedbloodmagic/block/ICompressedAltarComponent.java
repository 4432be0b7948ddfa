package com.minelix.compressedbloodmagic.block;

/**
 * Compressed Blood Magic multiblock part.
 */
public interface ICompressedAltarComponent {

    /**
     * Every implementation shown rejects values below 1 at construction.
     */
    int getCompressionLevel();

    /**
     * Number of normal Blood Magic blocks represented by this one compressed block.
     */
    int getVirtualBlockCount();
}
