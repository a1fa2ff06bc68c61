package g1;

import android.view.View;
import android.view.ViewGroup;

// view binding's lookup: the view with this id below the root (the root itself is not matched)
public final class a_2 {
  private a_2() {
  }

  public static View a(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    int count = group.getChildCount();
    for (int i = 0; i < count; i++) {
      View found = group.getChildAt(i).findViewById(id);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
