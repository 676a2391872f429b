/*
 * Binds the settings screen's views by id into the activity's fields and attaches a click handler
 * to the language row; unbind undoes both. The one-argument constructor looks views up in the
 * window's decor view, so it must run after the content view is set, or the required lookups
 * throw. Each binding object can be unbound only once.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltator.radar.vts.R;

/**
 * Assigns the settings screen's bound views and wires the language row to onClickLanguage.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept apart from the target so unbind can still remove the listener after the target's fields
   * are cleared.
   */
  private View languageView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.vgLanguage = Utils.findRequiredViewAsType(source, R.id.vg_language, "field 'vgLanguage'", ViewGroup.class);
    target.lineMapSettings = Utils.findRequiredViewAsType(source, R.id.line_map_settings, "field 'lineMapSettings'", View.class);
    target.lineStartUp = Utils.findRequiredViewAsType(source, R.id.line_start_up, "field 'lineStartUp'", View.class);
    target.linePermission = Utils.findRequiredViewAsType(source, R.id.line_permission, "field 'linePermission'", View.class);
    target.panelPermission = Utils.findRequiredViewAsType(source, R.id.panelPermission, "field 'panelPermission'", RelativeLayout.class);
    target.lineSupportContact = Utils.findRequiredViewAsType(source, R.id.line_support_contact, "field 'lineSupportContact'", View.class);
    target.panelSupportContact = Utils.findRequiredViewAsType(source, R.id.panelSupportContact, "field 'panelSupportContact'", RelativeLayout.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.viewChangePwd = Utils.findRequiredViewAsType(source, R.id.view_change_pwd, "field 'viewChangePwd'", View.class);
    target.panelParking = Utils.findRequiredViewAsType(source, R.id.panel_parking, "field 'panelParking'", RelativeLayout.class);
    languageView = target.vgLanguage;
    // The debouncing listener drops repeat clicks until it re-enables itself on the next
    // main-thread pass, so a double tap calls onClickLanguage once.
    languageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickLanguage();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Clearing the target before anything else makes a second unbind fail here instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vgLanguage = null;
    target.lineMapSettings = null;
    target.lineStartUp = null;
    target.linePermission = null;
    target.panelPermission = null;
    target.lineSupportContact = null;
    target.panelSupportContact = null;
    target.tvAppVersion = null;
    target.viewChangePwd = null;
    target.panelParking = null;

    // Removing the listener drops the reference that its anonymous class holds to the activity.
    languageView.setOnClickListener(null);
    languageView = null;
  }
}
