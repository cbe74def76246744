/*
 * Typed view binding for the _com_my_ocolorkada_newzk_aappnm12_activity_bjymho14 layout, which
 * needs just one view, the TextView tv_text, inside a LinearLayout root. bind wraps both views, or
 * throws a NullPointerException with tv_text's resource name when the lookup finds nothing.
 */
package com.my.ocolorkada.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.my.ocolorkada.R;

public final class ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflation, so bind always receives the layout root.
    // Passing true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout._com_my_ocolorkada_newzk_aappnm12_activity_bjymho14, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, and id still holds R.id.tv_text for the error path.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ComMyOcolorkadaNewzkAappnm12ActivityBjymho14Binding((LinearLayout) rootView, tvText);
    }
    // Runs only after the break; the full resource name of the missing ID goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
