package evmetia.veutils;

public class MPoint {
    public int x;
    public int y;
}
