// Stand-in for the colour-wheel picker library, which is not served.
package colorpicker;

public class ColorPicker {
    public enum Shape {
        FLOWER
    }
}
