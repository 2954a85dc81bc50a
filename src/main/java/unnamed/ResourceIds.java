package unnamed;

/**
 * Resource identifiers built as a group number shifted left by 10 plus an index within the group.
 */
public class ResourceIds {

    /**
     * This one uses 2 << 12, which equals 8 << 10, so it falls in group 8.
     */
    public static int mapDataId = 2 << 12;
    public static int fontDataId = 1 << 10;
    /**
     * (1 << 11) + 1 is group 2, index 1, not group 1.
     */
    public static int soundDataId = (1 << 11) + 1;
    /**
     * 2 << 10 is 2048, group 2 index 0, next to soundDataId at 2049.
     */
    public static int imageDataId = 2 << 10;
    public static int levelDataId = (3 << 10) + 3;
    public static int tileDataId = (3 << 10) + 2;
    
    public static int spriteDataId = 6 << 10;
    public static int animDataId = (6 << 10) + 1;
    public static int effectDataId = (6 << 10) + 2;
    public static int paletteDataId = 11 << 10;
    public static int uiDataId = 10 << 10;
    public static int hudDataId = (10 << 10) + 1;
    /**
     * Group 3 holds menuDataId, textDataId, tileDataId, levelDataId and logoImageId at indexes 0
     * to 4, so each index must stay unique.
     */
    public static int menuDataId = 3 << 10;
    public static int textDataId = (3 << 10) + 1;
    public static int bgDataId = 12 << 10;
    public static int skinDataId = 13 << 10;
    public static int musicDataId = 14 <<10;
    public static int scriptDataId = 15 << 10;
    
    public static int cameraDataId = 16 << 10;
    public static int particleDataId = 17 << 10;
    public static int weaponDataId = 18 << 10;
    public static int enemyDataId = 19 << 10;
    public static int itemDataId = 20 << 10;
    public static int npcDataId = 21 << 10;
    public static int triggerDataId = 22 << 10;
    public static int shopDataId = 23 << 10;
    public static int logoImageId = ((3 << 10) + 4);
    public static int objectDataId = 24 <<10;
    
    public static int titleMusicId = 25 <<10;
    public static int tilesetAId = 4 << 10;
    public static int tilesetBId = 5 << 10;
    public static int tilesetCId = (5 << 10) + 1;
    public static int tilesetDId = 9<< 10;

    public static int musicIdA = 7 << 10;
 
}
