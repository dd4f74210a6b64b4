/*
 * Scene identifiers, as string constants, for the splash screen's ads.
 */
package unnamed;

/**
 * Ad scenes of the splash screen.
 */
public interface AdSceneIds {
    String SCENE_MAIN = "main";
    String SCENE_VIP = "vip";
    String SCENE_AD_PAGE = "ad_page";
}
