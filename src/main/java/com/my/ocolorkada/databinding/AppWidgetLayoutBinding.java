/*
 * Typed view binding for app_widget_layout. bind looks up twenty-two views by ID in a fixed order
 * and stops at the first one not found, throwing a NullPointerException with that ID's resource
 * name. If every view is present, it wraps them and the root in one object whose fields never
 * change. Both inflate overloads build the layout and pass it to bind, and getRoot returns the
 * RelativeLayout at the top.
 */
package com.my.ocolorkada.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.my.ocolorkada.R;

public final class AppWidgetLayoutBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, which is also exposed as widgetLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is set once by the constructor. bind builds the object only after every
   * lookup succeeds, so none of these fields is null afterwards.
   */
  @NonNull
  public final TextView iconToday;

  @NonNull
  public final TextView iconToday2;

  @NonNull
  public final ImageView imgWeather;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final RelativeLayout stepLayout;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView temperature2;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvQuLingReliang;

  @NonNull
  public final TextView tvSetup;

  @NonNull
  public final TextView tvSetupBu;

  @NonNull
  public final TextView weather;

  @NonNull
  public final TextView weather2;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final ImageView widgetActivityIcon;

  @NonNull
  public final LinearLayout widgetActivityLayout;

  @NonNull
  public final TextView widgetActivityName;

  @NonNull
  public final TextView widgetActivityTips;

  @NonNull
  public final TextView widgetBadDay;

  @NonNull
  public final TextView widgetGoodDay;

  /**
   * Not looked up by ID: bind passes the root itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout widgetLayout;

  @NonNull
  public final TextView widgetToday;

  /**
   * Private, so instances come only from bind; the arguments follow the order of the fields.
   */
  private AppWidgetLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView iconToday,
      @NonNull TextView iconToday2, @NonNull ImageView imgWeather, @NonNull TextView line1,
      @NonNull TextView line2, @NonNull RelativeLayout stepLayout, @NonNull TextView temperature,
      @NonNull TextView temperature2, @NonNull TextView tvLocation,
      @NonNull TextView tvQuLingReliang, @NonNull TextView tvSetup, @NonNull TextView tvSetupBu,
      @NonNull TextView weather, @NonNull TextView weather2, @NonNull LinearLayout weatherLayout,
      @NonNull ImageView widgetActivityIcon, @NonNull LinearLayout widgetActivityLayout,
      @NonNull TextView widgetActivityName, @NonNull TextView widgetActivityTips,
      @NonNull TextView widgetBadDay, @NonNull TextView widgetGoodDay,
      @NonNull RelativeLayout widgetLayout, @NonNull TextView widgetToday) {
    this.rootView = rootView;
    this.iconToday = iconToday;
    this.iconToday2 = iconToday2;
    this.imgWeather = imgWeather;
    this.line1 = line1;
    this.line2 = line2;
    this.stepLayout = stepLayout;
    this.temperature = temperature;
    this.temperature2 = temperature2;
    this.tvLocation = tvLocation;
    this.tvQuLingReliang = tvQuLingReliang;
    this.tvSetup = tvSetup;
    this.tvSetupBu = tvSetupBu;
    this.weather = weather;
    this.weather2 = weather2;
    this.weatherLayout = weatherLayout;
    this.widgetActivityIcon = widgetActivityIcon;
    this.widgetActivityLayout = widgetActivityLayout;
    this.widgetActivityName = widgetActivityName;
    this.widgetActivityTips = widgetActivityTips;
    this.widgetBadDay = widgetBadDay;
    this.widgetGoodDay = widgetGoodDay;
    this.widgetLayout = widgetLayout;
    this.widgetToday = widgetToday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, so the root's XML layout parameters are not resolved against a
   * parent.
   */
  @NonNull
  public static AppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below. This way bind
    // receives the inflated root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.app_widget_layout, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the view that was
    // missing.
    int id;
    // Labeled block: each failed lookup jumps past the return straight to the error path below it.
    missingId: {
      // Checks run in this order, so when several views are missing, only the first one in this
      // order is reported.
      id = R.id.icon_today;
      TextView iconToday = rootView.findViewById(id);
      if (iconToday == null) {
        break missingId;
      }

      id = R.id.icon_today_2;
      TextView iconToday2 = rootView.findViewById(id);
      if (iconToday2 == null) {
        break missingId;
      }

      id = R.id.img_weather;
      ImageView imgWeather = rootView.findViewById(id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.line_1;
      TextView line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      TextView line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      // findViewById casts to the declared type, so if the XML gives this ID a different view
      // class, the assignment throws ClassCastException rather than returning null.
      id = R.id.step_layout;
      RelativeLayout stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = rootView.findViewById(id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.temperature_2;
      TextView temperature2 = rootView.findViewById(id);
      if (temperature2 == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_qu_ling_reliang;
      TextView tvQuLingReliang = rootView.findViewById(id);
      if (tvQuLingReliang == null) {
        break missingId;
      }

      id = R.id.tv_setup;
      TextView tvSetup = rootView.findViewById(id);
      if (tvSetup == null) {
        break missingId;
      }

      id = R.id.tv_setup_bu;
      TextView tvSetupBu = rootView.findViewById(id);
      if (tvSetupBu == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = rootView.findViewById(id);
      if (weather == null) {
        break missingId;
      }

      id = R.id.weather_2;
      TextView weather2 = rootView.findViewById(id);
      if (weather2 == null) {
        break missingId;
      }

      id = R.id.weather_layout;
      LinearLayout weatherLayout = rootView.findViewById(id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widget_activity_icon;
      ImageView widgetActivityIcon = rootView.findViewById(id);
      if (widgetActivityIcon == null) {
        break missingId;
      }

      id = R.id.widget_activity_layout;
      LinearLayout widgetActivityLayout = rootView.findViewById(id);
      if (widgetActivityLayout == null) {
        break missingId;
      }

      id = R.id.widget_activity_name;
      TextView widgetActivityName = rootView.findViewById(id);
      if (widgetActivityName == null) {
        break missingId;
      }

      id = R.id.widget_activity_tips;
      TextView widgetActivityTips = rootView.findViewById(id);
      if (widgetActivityTips == null) {
        break missingId;
      }

      id = R.id.widget_bad_day;
      TextView widgetBadDay = rootView.findViewById(id);
      if (widgetBadDay == null) {
        break missingId;
      }

      id = R.id.widget_good_day;
      TextView widgetGoodDay = rootView.findViewById(id);
      if (widgetGoodDay == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the reported missing view. The
      // cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout widgetLayout = (RelativeLayout) rootView;

      id = R.id.widget_today;
      TextView widgetToday = rootView.findViewById(id);
      if (widgetToday == null) {
        break missingId;
      }

      // The same root, cast again, fills the private rootView field, so getRoot and widgetLayout
      // refer to one view.
      return new AppWidgetLayoutBinding((RelativeLayout) rootView, iconToday, iconToday2, imgWeather,
          line1, line2, stepLayout, temperature, temperature2, tvLocation, tvQuLingReliang, tvSetup,
          tvSetupBu, weather, weather2, weatherLayout, widgetActivityIcon, widgetActivityLayout,
          widgetActivityName, widgetActivityTips, widgetBadDay, widgetGoodDay, widgetLayout,
          widgetToday);
    }
    // getResourceName gives the ID in package:type/entry form, which names the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
