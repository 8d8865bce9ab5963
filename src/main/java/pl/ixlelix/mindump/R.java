package pl.ixlelix.mindump;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060032;
    public static int colorPrimaryDark = 0x7f060033;
    public static int iconBackground = 0x7f06006c;
    public static int splashscreen_background = 0x7f06030c;
  }

  public static final class drawable {
    private drawable() {}

    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_arrow_down = 0x7f080028;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_error = 0x7f080029;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_file = 0x7f08002a;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_forward = 0x7f08002b;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_pkg = 0x7f08002c;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_sitemap = 0x7f08002d;
    public static int __node_modules_pnpm_exporouter6024_expometroruntime612_typesreactdom1923_typesreact192_b70dfd75472efe329345fbdd0e263fc2_node_modules_exporouter_assets_unmatched = 0x7f08002e;
    public static int __node_modules_pnpm_reactnavigationelements2930_reactnavigationnative738_reactnative0815_b_b095c0d46498a47487399de495c36c8f_node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f08002f;
    public static int __node_modules_pnpm_reactnavigationelements2930_reactnavigationnative738_reactnative0815_b_b095c0d46498a47487399de495c36c8f_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080030;
    public static int __node_modules_pnpm_reactnavigationelements2930_reactnavigationnative738_reactnative0815_b_b095c0d46498a47487399de495c36c8f_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080031;
    public static int __node_modules_pnpm_reactnavigationelements2930_reactnavigationnative738_reactnative0815_b_b095c0d46498a47487399de495c36c8f_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080032;
    public static int __node_modules_pnpm_reactnavigationelements2930_reactnavigationnative738_reactnative0815_b_b095c0d46498a47487399de495c36c8f_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080033;
    public static int ic_launcher_background = 0x7f0800f0;
    public static int rn_edit_text_material = 0x7f080147;
    public static int splashscreen_logo = 0x7f080149;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0b0044;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0f0000;
    public static int ic_launcher_foreground = 0x7f0f0001;
    public static int ic_launcher_round = 0x7f0f0002;
  }

  public static final class raw {
    private raw() {}

    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_100thin_hankengrotesk_100thin = 0x7f110000;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_100thin_italic_hankengrotesk_100thin_italic = 0x7f110001;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_200extralight_hankengrotesk_200extralight = 0x7f110002;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_200extralight_italic_hankengrotesk_200extralight_italic = 0x7f110003;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_300light_hankengrotesk_300light = 0x7f110004;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_300light_italic_hankengrotesk_300light_italic = 0x7f110005;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_400regular_hankengrotesk_400regular = 0x7f110006;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_400regular_italic_hankengrotesk_400regular_italic = 0x7f110007;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_500medium_hankengrotesk_500medium = 0x7f110008;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_500medium_italic_hankengrotesk_500medium_italic = 0x7f110009;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_600semibold_hankengrotesk_600semibold = 0x7f11000a;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_600semibold_italic_hankengrotesk_600semibold_italic = 0x7f11000b;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_700bold_hankengrotesk_700bold = 0x7f11000c;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_700bold_italic_hankengrotesk_700bold_italic = 0x7f11000d;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_800extrabold_hankengrotesk_800extrabold = 0x7f11000e;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_800extrabold_italic_hankengrotesk_800extrabold_italic = 0x7f11000f;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_900black_hankengrotesk_900black = 0x7f110010;
    public static int __node_modules_pnpm_expogooglefontshankengrotesk043_node_modules_expogooglefonts_hankengrotesk_900black_italic_hankengrotesk_900black_italic = 0x7f110011;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_200extralight_italic_newsreader_200extralight_italic = 0x7f110012;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_200extralight_newsreader_200extralight = 0x7f110013;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_300light_italic_newsreader_300light_italic = 0x7f110014;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_300light_newsreader_300light = 0x7f110015;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_400regular_italic_newsreader_400regular_italic = 0x7f110016;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_400regular_newsreader_400regular = 0x7f110017;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_500medium_italic_newsreader_500medium_italic = 0x7f110018;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_500medium_newsreader_500medium = 0x7f110019;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_600semibold_italic_newsreader_600semibold_italic = 0x7f11001a;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_600semibold_newsreader_600semibold = 0x7f11001b;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_700bold_italic_newsreader_700bold_italic = 0x7f11001c;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_700bold_newsreader_700bold = 0x7f11001d;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_800extrabold_italic_newsreader_800extrabold_italic = 0x7f11001e;
    public static int __node_modules_pnpm_expogooglefontsnewsreader041_node_modules_expogooglefonts_newsreader_800extrabold_newsreader_800extrabold = 0x7f11001f;
    public static int __packages_mindumpstt_assets_benchmarksamplepl = 0x7f110020;
    public static int keep = 0x7f110021;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f12001d;
    public static int react_native_dev_server_ip = 0x7f12010e;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f13000d;
    public static int Theme_App_SplashScreen = 0x7f13023b;
  }

  public static final class xml {
    private xml() {}

    public static int mindump_data_extraction_rules = 0x7f150001;
    public static int mindump_full_backup_content = 0x7f150002;
  }
}
