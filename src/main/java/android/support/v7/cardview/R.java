package android.support.v7.cardview;

public final class R
{
  public static final class color
  {
    public static final int cardview_dark_background = 2130968618;
    public static final int cardview_light_background = 2130968619;
    public static final int cardview_shadow_end_color = 2130968620;
    public static final int cardview_shadow_start_color = 2130968621;
  }

  public static final class dimen
  {
    public static final int cardview_compat_inset_shadow = 2131034186;
    public static final int cardview_default_elevation = 2131034187;
    public static final int cardview_default_radius = 2131034188;
  }

  public static final class style
  {
    public static final int Base_CardView = 2131492873;
    public static final int CardView = 2131493022;
    public static final int CardView_Dark = 2131493023;
    public static final int CardView_Light = 2131493024;
  }

  public static final class styleable
  {
    public static final int[] CardView = { 16843071, 16843072, 2130837565, 2130837566, 2130837567, 2130837568, 2130837569, 2130837570, 2130837606, 2130837607, 2130837608, 2130837609, 2130837610 };
    public static final int CardView_android_minHeight = 1;
    public static final int CardView_android_minWidth = 0;
    public static final int CardView_cardBackgroundColor = 2;
    public static final int CardView_cardCornerRadius = 3;
    public static final int CardView_cardElevation = 4;
    public static final int CardView_cardMaxElevation = 5;
    public static final int CardView_cardPreventCornerOverlap = 6;
    public static final int CardView_cardUseCompatPadding = 7;
    public static final int CardView_contentPadding = 8;
    public static final int CardView_contentPaddingBottom = 9;
    public static final int CardView_contentPaddingLeft = 10;
    public static final int CardView_contentPaddingRight = 11;
    public static final int CardView_contentPaddingTop = 12;
  }
}
