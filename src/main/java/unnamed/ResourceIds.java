/*
 * Holds resource ids, each formed as a group number shifted left by 10 plus a small index within
 * that group. The fields are public, static and not final.
 */
package unnamed;

public class ResourceIds {

    /**
     * 2 << 12 is 8192, which equals 8 << 10: group 8, index 0.
     */
    public static int calendarBackgroundId = 2 << 12;
    public static int fontDataId = 1 << 10;
    /**
     * (1 << 11) + 1 is 2049: group 2, index 1.
     */
    public static int menuBackgroundId = (1 << 11) + 1;
    /**
     * 2 << 10 is 2048, group 2 index 0, next to menuBackgroundId at 2049.
     */
    public static int imageDataId = 2 << 10;
    public static int menuBarId = (3 << 10) + 3;
    public static int scrollHintId = (3 << 10) + 2;
    
    /**
     * Group 6 holds the three labels at indexes 0 to 2.
     */
    public static int backLabelId = 6 << 10;
    public static int exitLabelId = (6 << 10) + 1;
    public static int selectLabelId = (6 << 10) + 2;
    public static int panelBackgroundId = 11 << 10;
    public static int arrowLeftId = 10 << 10;
    public static int arrowRightId = (10 << 10) + 1;
    /**
     * Group 3 holds edgeTileId, edgeTileAltId, scrollHintId, menuBarId and scrollArrowsId at
     * indexes 0 to 4, so each index must stay unique.
     */
    public static int edgeTileId = 3 << 10;
    public static int edgeTileAltId = (3 << 10) + 1;
    /**
     * Pictures 0 to 11 take groups 12 to 23, each at index 0.
     */
    public static int picture0Id = 12 << 10;
    public static int picture1Id = 13 << 10;
    public static int picture2Id = 14 <<10;
    public static int picture3Id = 15 << 10;
    
    public static int picture4Id = 16 << 10;
    public static int picture5Id = 17 << 10;
    public static int picture6Id = 18 << 10;
    public static int picture7Id = 19 << 10;
    public static int picture8Id = 20 << 10;
    public static int picture9Id = 21 << 10;
    public static int picture10Id = 22 << 10;
    public static int picture11Id = 23 << 10;
    public static int scrollArrowsId = ((3 << 10) + 4);
    public static int scrollbarTilesId = 24 <<10;
    
    public static int titleMusicId = 25 <<10;
    /**
     * Fonts use group 4, group 5 (body at index 0, sunday at index 1) and group 9.
     */
    public static int headingFontId = 4 << 10;
    public static int bodyFontId = 5 << 10;
    public static int sundayFontId = (5 << 10) + 1;
    public static int menuFontId = 9<< 10;

    public static int stringTableId = 7 << 10;
 
}
