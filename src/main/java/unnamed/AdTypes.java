/*
 * Integer codes that reporters return from getType to label reported values.
 */
package unnamed;

public interface AdTypes {
    int ECPM = 6;

    int DOWNLOAD_ECPM = 7;

    int SHOW_COUNT = 5;

    int ARPU = 10;

    int USER_ECPM = 10029;

    int USER_COUNT = 10030;
}
