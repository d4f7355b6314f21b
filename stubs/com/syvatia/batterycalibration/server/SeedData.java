package com.syvatia.batterycalibration.server;

/*
 * Stand-in for the app's API server (see ApiServer): the fixed content it starts with, in the
 * JSON shapes the app's models read. Users, devices, scores and everything else the app sends
 * are kept by ApiServer in memory.
 */
final class SeedData {

    private SeedData() {
    }

    /** Links and icons start with this; ApiServer answers it as its own address, where it serves them. */
    static final String SERVER = "http://stand-in";

    /** Calibration plans: a calibration every {@code interval} days over {@code length} days. */
    static final String RECIPES = "["
            + "{\"id\":1,\"rate\":0,\"interval\":2,\"length\":30},"
            + "{\"id\":2,\"rate\":1,\"interval\":3,\"length\":30},"
            + "{\"id\":3,\"rate\":2,\"interval\":7,\"length\":60}]";

    /**
     * The newest app version offered (the app's own, so no update) and the calibration lengths in
     * seconds.
     */
    static final String APPLICATION_VERSION = "{\"version\":1,\"versionType\":\"normal\"}";
    static final String CALIBRATION_TIME = "{\"regular\":40,\"premium\":300}";

    static final String GAMES = "["
            + "{\"id\":1,\"title\":\"Stack Tower\",\"icon\":\"" + SERVER + "/games/stack.png\",\"link\":\"" + SERVER + "/games/stack/index.html\",\"userCount\":1250,\"onCalibration\":1},"
            + "{\"id\":2,\"title\":\"Color Match\",\"icon\":\"" + SERVER + "/games/color.png\",\"link\":\"" + SERVER + "/games/color/index.html\",\"userCount\":830,\"onCalibration\":0},"
            + "{\"id\":3,\"title\":\"Word Hunt\",\"icon\":\"" + SERVER + "/games/words.png\",\"link\":\"" + SERVER + "/games/words/index.html\",\"userCount\":410,\"onCalibration\":1}]";

    /** Per language; the name is what the app sends to unlock one. */
    static final String ACHIEVEMENTS = "{"
            + "\"en\":["
            + "{\"id\":1,\"name\":\"UserDownloadedADocument\",\"title\":\"Reader\",\"description\":\"Open a document\",\"icon\":\"" + SERVER + "/achievements/reader.png\"},"
            + "{\"id\":2,\"name\":\"UserRatedOnPlaystore\",\"title\":\"Critic\",\"description\":\"Rate the app\",\"icon\":\"" + SERVER + "/achievements/critic.png\"},"
            + "{\"id\":3,\"name\":\"UserShare\",\"title\":\"Messenger\",\"description\":\"Share the app\",\"icon\":\"" + SERVER + "/achievements/share.png\"},"
            + "{\"id\":4,\"name\":\"UserChangedTheme\",\"title\":\"Designer\",\"description\":\"Change the theme\",\"icon\":\"" + SERVER + "/achievements/theme.png\"}],"
            + "\"de\":["
            + "{\"id\":1,\"name\":\"UserDownloadedADocument\",\"title\":\"Leser\",\"description\":\"Ein Dokument \u00f6ffnen\",\"icon\":\"" + SERVER + "/achievements/reader.png\"},"
            + "{\"id\":2,\"name\":\"UserRatedOnPlaystore\",\"title\":\"Kritiker\",\"description\":\"Die App bewerten\",\"icon\":\"" + SERVER + "/achievements/critic.png\"},"
            + "{\"id\":3,\"name\":\"UserShare\",\"title\":\"Bote\",\"description\":\"Die App teilen\",\"icon\":\"" + SERVER + "/achievements/share.png\"},"
            + "{\"id\":4,\"name\":\"UserChangedTheme\",\"title\":\"Gestalter\",\"description\":\"Das Design wechseln\",\"icon\":\"" + SERVER + "/achievements/theme.png\"}]}";

    static final String DOCUMENTS = "{"
            + "\"en\":["
            + "{\"id\":1,\"title\":\"Battery care guide\",\"link\":\"" + SERVER + "/documents/en/battery-care.pdf\",\"icon\":\"" + SERVER + "/documents/guide.png\"},"
            + "{\"id\":2,\"title\":\"Charging myths\",\"link\":\"" + SERVER + "/documents/en/charging-myths.pdf\",\"icon\":\"" + SERVER + "/documents/myths.png\"}],"
            + "\"de\":["
            + "{\"id\":1,\"title\":\"Akku-Pflege\",\"link\":\"" + SERVER + "/documents/de/akku-pflege.pdf\",\"icon\":\"" + SERVER + "/documents/guide.png\"},"
            + "{\"id\":2,\"title\":\"Lade-Mythen\",\"link\":\"" + SERVER + "/documents/de/lade-mythen.pdf\",\"icon\":\"" + SERVER + "/documents/myths.png\"}]}";

    static final String POSITIONS = "{"
            + "\"en\":["
            + "{\"id\":1,\"name\":\"Beta tester\",\"description\":\"Try new versions before release\"},"
            + "{\"id\":2,\"name\":\"Translator\",\"description\":\"Translate the app into your language\"}],"
            + "\"de\":["
            + "{\"id\":1,\"name\":\"Betatester\",\"description\":\"Neue Versionen vorab testen\"},"
            + "{\"id\":2,\"name\":\"\u00dcbersetzer\",\"description\":\"Die App in deine Sprache \u00fcbersetzen\"}]}";
}
