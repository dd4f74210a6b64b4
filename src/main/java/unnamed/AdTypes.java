package unnamed;

public interface AdTypes {
    int TYPE_A = 6;

    int TYPE_B = 7;

    int TYPE_C = 5;

    int ARPU = 10;

    int USER_ECPM = 10029;

    int USER_COUNT = 10030;
}
