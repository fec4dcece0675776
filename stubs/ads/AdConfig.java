// Stand-in for the ad service's configuration of its "more apps" panel.
package ads;

public class AdConfig {
    public static class AdConfigBuilder {
        public int themeColor;
        public String titleFontName;
        public int backgroundColor;
        public String bodyFontName;
    }
}
