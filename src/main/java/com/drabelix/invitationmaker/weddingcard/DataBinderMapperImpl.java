/*
 * Maps this app's Android layout resources to their data binding classes. A layout resource id is
 * first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant from 1 to 47.
 * That constant drives a switch that checks the root view's tag and constructs the matching
 * binding implementation. The reverse path, from a root tag string back to a layout resource id,
 * goes through InnerLayoutIdLookup, and binding-variable ids are turned into names through
 * InnerBrLookup. The constants, both layout tables and the switch list the same 47 layouts; a
 * layout missing from any of them yields null or 0 from the lookup that skips it.
 */
package com.drabelix.invitationmaker.weddingcard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.invitationmaker.weddingcard.databinding.ActivityAboutusBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityAddlogoBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityBackgroundBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityCategoryposterBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityCreatePosterBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityDiscoverposterBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityDraftBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityEraserBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityFeedbackBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityGradientBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityHowtouseBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityImagsaveBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityInappBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityPickColorBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityPosterBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityPostereditviewBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityRepostereditviewBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivitySearchBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivitySettingBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityShapecropBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivitySplashBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityStickerBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.ActivityTagPosterBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.AddTextPopupBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentBackgroundBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentBgSearchBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentCategorylistBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentGradientBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentHomeBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentMydesignBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentPatternBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentPixabuyimageBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.FragmentSearchBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.IncludeBgChangerMainBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutAdbannerBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutBgblurBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutBgcolorBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutBgeffectBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutErrorBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutImagestickereditBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutNativebannerBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.LayoutTextstikcereditBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.NativeLayoutBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.RowCardCatImgBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.RowCardCatMyimgBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.RowViewAspectRatioCatImgBindingImpl;
import com.drabelix.invitationmaker.weddingcard.databinding.RowViewAspectRatioCatMyimgBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper so the data binding runtime can ask it for bindings.
 * Lookups for layouts it does not list return null or 0 rather than throwing. It throws only when
 * a listed layout's view has no tag or the wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts". Each value must stay unique, since each
   * one selects exactly one switch case.
   */
  public static final int LAYOUT_ACTIVITY_ABOUTUS = 1;

  /**
   * Each constant's value is its position in the alphabetical list of layout file names. The
   * numbers only select a case and are never passed to the resource system.
   */
  public static final int LAYOUT_ACTIVITYADDLOGO = 2;

  public static final int LAYOUT_ACTIVITYBACKGROUND = 3;

  public static final int LAYOUT_ACTIVITYCATEGORYPOSTER = 4;

  public static final int LAYOUT_ACTIVITYCREATEPOSTER = 5;

  public static final int LAYOUT_ACTIVITYDISCOVERPOSTER = 6;

  public static final int LAYOUT_ACTIVITYDRAFT = 7;

  public static final int LAYOUT_ACTIVITYERASER = 8;

  public static final int LAYOUT_ACTIVITYFEEDBACK = 9;

  public static final int LAYOUT_ACTIVITYGRADIENT = 10;

  public static final int LAYOUT_ACTIVITYHOWTOUSE = 11;

  public static final int LAYOUT_ACTIVITYIMAGSAVE = 12;

  public static final int LAYOUT_ACTIVITYINAPP = 13;

  public static final int LAYOUT_ACTIVITYPICKCOLOR = 14;

  public static final int LAYOUT_ACTIVITYPOSTER = 15;

  public static final int LAYOUT_ACTIVITYPOSTEREDITVIEW = 16;

  public static final int LAYOUT_ACTIVITYREPOSTEREDITVIEW = 17;

  public static final int LAYOUT_ACTIVITYSEARCH = 18;

  public static final int LAYOUT_ACTIVITYSETTING = 19;

  public static final int LAYOUT_ACTIVITYSHAPECROP = 20;

  public static final int LAYOUT_ACTIVITYSPLASH = 21;

  public static final int LAYOUT_ACTIVITYSTICKER = 22;

  public static final int LAYOUT_ACTIVITYTAGPOSTER = 23;

  /**
   * Values 24 through 47 cover the non-activity layouts: a popup, fragments, an include, smaller
   * layouts and list rows. They share one numbering space with the activity layouts, so a new
   * layout must be given a number no other constant uses.
   */
  public static final int LAYOUT_ADDTEXTPOPUP = 24;

  public static final int LAYOUT_FRAGMENTBACKGROUND = 25;

  public static final int LAYOUT_FRAGMENTBGSEARCH = 26;

  public static final int LAYOUT_FRAGMENTCATEGORYLIST = 27;

  public static final int LAYOUT_FRAGMENTGRADIENT = 28;

  public static final int LAYOUT_FRAGMENTHOME = 29;

  public static final int LAYOUT_FRAGMENTMYDESIGN = 30;

  public static final int LAYOUT_FRAGMENTPATTERN = 31;

  public static final int LAYOUT_FRAGMENTPIXABUYIMAGE = 32;

  public static final int LAYOUT_FRAGMENTSEARCH = 33;

  public static final int LAYOUT_INCLUDEBGCHANGERMAIN = 34;

  public static final int LAYOUT_LAYOUTADBANNER = 35;

  public static final int LAYOUT_LAYOUTBGBLUR = 36;

  public static final int LAYOUT_LAYOUTBGCOLOR = 37;

  public static final int LAYOUT_LAYOUTBGEFFECT = 38;

  public static final int LAYOUT_LAYOUTERROR = 39;

  public static final int LAYOUT_LAYOUTIMAGESTICKEREDIT = 40;

  public static final int LAYOUT_LAYOUTNATIVEBANNER = 41;

  public static final int LAYOUT_LAYOUTTEXTSTIKCEREDIT = 42;

  public static final int LAYOUT_NATIVELAYOUT = 43;

  public static final int LAYOUT_ROWCARDCATIMG = 44;

  public static final int LAYOUT_ROWCARDCATMYIMG = 45;

  public static final int LAYOUT_ROWVIEWASPECTRATIOCATIMG = 46;

  /**
   * 47 is the highest local id and equals the entry count used to size both lookup tables. Adding
   * a layout means a new constant, a new entry in each table and a new switch case.
   */
  public static final int LAYOUT_ROWVIEWASPECTRATIOCATMYIMG = 47;

  /**
   * Keyed by R.layout resource id and valued by the local constants above. The initial capacity of
   * 47 matches the number of puts in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(47);

  static {
    // Each put pairs a layout resource with its local constant. The same resource must also be a
    // value in InnerLayoutIdLookup, or getLayoutId cannot find it from its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aboutus, LAYOUT_ACTIVITY_ABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_addlogo, LAYOUT_ACTIVITYADDLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_background, LAYOUT_ACTIVITYBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_categoryposter, LAYOUT_ACTIVITYCATEGORYPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_poster, LAYOUT_ACTIVITYCREATEPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_discoverposter, LAYOUT_ACTIVITYDISCOVERPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_draft, LAYOUT_ACTIVITYDRAFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eraser, LAYOUT_ACTIVITYERASER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gradient, LAYOUT_ACTIVITYGRADIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_howtouse, LAYOUT_ACTIVITYHOWTOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_imagsave, LAYOUT_ACTIVITYIMAGSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inapp, LAYOUT_ACTIVITYINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pick_color, LAYOUT_ACTIVITYPICKCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_poster, LAYOUT_ACTIVITYPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_postereditview, LAYOUT_ACTIVITYPOSTEREDITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_repostereditview, LAYOUT_ACTIVITYREPOSTEREDITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shapecrop, LAYOUT_ACTIVITYSHAPECROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sticker, LAYOUT_ACTIVITYSTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tag_poster, LAYOUT_ACTIVITYTAGPOSTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_text_popup, LAYOUT_ADDTEXTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_background, LAYOUT_FRAGMENTBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bg_search, LAYOUT_FRAGMENTBGSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_categorylist, LAYOUT_FRAGMENTCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gradient, LAYOUT_FRAGMENTGRADIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mydesign, LAYOUT_FRAGMENTMYDESIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pattern, LAYOUT_FRAGMENTPATTERN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pixabuyimage, LAYOUT_FRAGMENTPIXABUYIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bg_changer_main, LAYOUT_INCLUDEBGCHANGERMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_adbanner, LAYOUT_LAYOUTADBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bgblur, LAYOUT_LAYOUTBGBLUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bgcolor, LAYOUT_LAYOUTBGCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bgeffect, LAYOUT_LAYOUTBGEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_error, LAYOUT_LAYOUTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_imagestickeredit, LAYOUT_LAYOUTIMAGESTICKEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_nativebanner, LAYOUT_LAYOUTNATIVEBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_textstikceredit, LAYOUT_LAYOUTTEXTSTIKCEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout, LAYOUT_NATIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_card_cat_img, LAYOUT_ROWCARDCATIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_card_cat_myimg, LAYOUT_ROWCARDCATMYIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_view_aspect_ratio_cat_img, LAYOUT_ROWVIEWASPECTRATIOCATIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_view_aspect_ratio_cat_myimg, LAYOUT_ROWVIEWASPECTRATIOCATMYIMG);
  }

  /**
   * Builds the binding for a single root view. Example: layoutId R.layout.fragment_home looks up
   * 29 (LAYOUT_FRAGMENTHOME); the view's tag must then equal "layout/fragment_home_0", and a
   * FragmentHomeBindingImpl is returned for that view and bindingComponent. A layoutId not in the
   * table looks up 0 and returns null without reading the view, which signals that this mapper has
   * no binding for it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // R.layout ids are translated to the compact local ids so the switch below can use these class
    // constants as case labels.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A local id of 0 means the resource id is not one of the 47 layouts, and the method skips
    // straight to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is only read for layouts this mapper lists. A null tag throws a plain
      // RuntimeException before the switch, distinct from the IllegalArgumentException thrown for
      // a tag with the wrong text.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. It compares the tag with "layout/<layout file name>_0"; a
      // match constructs that layout's BindingImpl, and a mismatch throws IllegalArgumentException
      // naming the layout and echoing the tag received. No case falls through, since each block
      // either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_ABOUTUS: {
          // Calling equals on the literal rather than on the tag works for tags of any class; a
          // tag that is not a String simply never matches and reaches the throw.
          if ("layout/activity_aboutus_0".equals(tag)) {
            return new ActivityAboutusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_aboutus is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADDLOGO: {
          if ("layout/activity_addlogo_0".equals(tag)) {
            return new ActivityAddlogoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_addlogo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBACKGROUND: {
          if ("layout/activity_background_0".equals(tag)) {
            return new ActivityBackgroundBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_background is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCATEGORYPOSTER: {
          if ("layout/activity_categoryposter_0".equals(tag)) {
            return new ActivityCategoryposterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_categoryposter is invalid. Received: " + tag);
        }
        // The expected tag follows the layout file name with its underscores
        // (activity_create_poster), not the binding class name ActivityCreatePosterBindingImpl.
        case  LAYOUT_ACTIVITYCREATEPOSTER: {
          if ("layout/activity_create_poster_0".equals(tag)) {
            return new ActivityCreatePosterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISCOVERPOSTER: {
          if ("layout/activity_discoverposter_0".equals(tag)) {
            return new ActivityDiscoverposterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_discoverposter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDRAFT: {
          if ("layout/activity_draft_0".equals(tag)) {
            return new ActivityDraftBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_draft is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYERASER: {
          if ("layout/activity_eraser_0".equals(tag)) {
            return new ActivityEraserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_eraser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRADIENT: {
          if ("layout/activity_gradient_0".equals(tag)) {
            return new ActivityGradientBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_gradient is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOWTOUSE: {
          if ("layout/activity_howtouse_0".equals(tag)) {
            return new ActivityHowtouseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_howtouse is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGSAVE: {
          if ("layout/activity_imagsave_0".equals(tag)) {
            return new ActivityImagsaveBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_imagsave is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINAPP: {
          if ("layout/activity_inapp_0".equals(tag)) {
            return new ActivityInappBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_inapp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICKCOLOR: {
          if ("layout/activity_pick_color_0".equals(tag)) {
            return new ActivityPickColorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pick_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTER: {
          if ("layout/activity_poster_0".equals(tag)) {
            return new ActivityPosterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_poster is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTEREDITVIEW: {
          if ("layout/activity_postereditview_0".equals(tag)) {
            return new ActivityPostereditviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_postereditview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPOSTEREDITVIEW: {
          if ("layout/activity_repostereditview_0".equals(tag)) {
            return new ActivityRepostereditviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_repostereditview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAPECROP: {
          if ("layout/activity_shapecrop_0".equals(tag)) {
            return new ActivityShapecropBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_shapecrop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTICKER: {
          if ("layout/activity_sticker_0".equals(tag)) {
            return new ActivityStickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sticker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAGPOSTER: {
          if ("layout/activity_tag_poster_0".equals(tag)) {
            return new ActivityTagPosterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tag_poster is invalid. Received: " + tag);
        }
        // Layouts outside the activity group follow the same tag rule: here the tag must be
        // "layout/add_text_popup_0", and the result is an AddTextPopupBindingImpl.
        case  LAYOUT_ADDTEXTPOPUP: {
          if ("layout/add_text_popup_0".equals(tag)) {
            return new AddTextPopupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for add_text_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBACKGROUND: {
          if ("layout/fragment_background_0".equals(tag)) {
            return new FragmentBackgroundBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_background is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBGSEARCH: {
          if ("layout/fragment_bg_search_0".equals(tag)) {
            return new FragmentBgSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bg_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORYLIST: {
          if ("layout/fragment_categorylist_0".equals(tag)) {
            return new FragmentCategorylistBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_categorylist is invalid. Received: " + tag);
        }
        // activity_gradient and fragment_gradient differ only by prefix. layoutId picks this case,
        // and the tag must then carry the fragment_ prefix; a root tagged
        // "layout/activity_gradient_0" arriving with R.layout.fragment_gradient throws here.
        case  LAYOUT_FRAGMENTGRADIENT: {
          if ("layout/fragment_gradient_0".equals(tag)) {
            return new FragmentGradientBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gradient is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYDESIGN: {
          if ("layout/fragment_mydesign_0".equals(tag)) {
            return new FragmentMydesignBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mydesign is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATTERN: {
          if ("layout/fragment_pattern_0".equals(tag)) {
            return new FragmentPatternBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pattern is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPIXABUYIMAGE: {
          if ("layout/fragment_pixabuyimage_0".equals(tag)) {
            return new FragmentPixabuyimageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pixabuyimage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        // The tag literal here and the key in InnerLayoutIdLookup are the same string. Changing
        // one without the other makes getLayoutId and getDataBinder disagree about this layout.
        case  LAYOUT_INCLUDEBGCHANGERMAIN: {
          if ("layout/include_bg_changer_main_0".equals(tag)) {
            return new IncludeBgChangerMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_bg_changer_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADBANNER: {
          if ("layout/layout_adbanner_0".equals(tag)) {
            return new LayoutAdbannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_adbanner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBGBLUR: {
          if ("layout/layout_bgblur_0".equals(tag)) {
            return new LayoutBgblurBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bgblur is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBGCOLOR: {
          if ("layout/layout_bgcolor_0".equals(tag)) {
            return new LayoutBgcolorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bgcolor is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBGEFFECT: {
          if ("layout/layout_bgeffect_0".equals(tag)) {
            return new LayoutBgeffectBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_bgeffect is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTERROR: {
          if ("layout/layout_error_0".equals(tag)) {
            return new LayoutErrorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTIMAGESTICKEREDIT: {
          if ("layout/layout_imagestickeredit_0".equals(tag)) {
            return new LayoutImagestickereditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_imagestickeredit is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNATIVEBANNER: {
          if ("layout/layout_nativebanner_0".equals(tag)) {
            return new LayoutNativebannerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_nativebanner is invalid. Received: " + tag);
        }
        // The tag must keep the exact spelling of the layout file name layout_textstikceredit, as
        // the constant, both lookup entries and this literal all do.
        case  LAYOUT_LAYOUTTEXTSTIKCEREDIT: {
          if ("layout/layout_textstikceredit_0".equals(tag)) {
            return new LayoutTextstikcereditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_textstikceredit is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVELAYOUT: {
          if ("layout/native_layout_0".equals(tag)) {
            return new NativeLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for native_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCARDCATIMG: {
          if ("layout/row_card_cat_img_0".equals(tag)) {
            return new RowCardCatImgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_card_cat_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCARDCATMYIMG: {
          if ("layout/row_card_cat_myimg_0".equals(tag)) {
            return new RowCardCatMyimgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_card_cat_myimg is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWVIEWASPECTRATIOCATIMG: {
          if ("layout/row_view_aspect_ratio_cat_img_0".equals(tag)) {
            return new RowViewAspectRatioCatImgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_view_aspect_ratio_cat_img is invalid. Received: " + tag);
        }
        // This is the last case, local id 47. A local id with no case would leave the switch and
        // reach return null even though the lookup found it.
        case  LAYOUT_ROWVIEWASPECTRATIOCATMYIMG: {
          if ("layout/row_view_aspect_ratio_cat_myimg_0".equals(tag)) {
            return new RowViewAspectRatioCatMyimgBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_view_aspect_ratio_cat_myimg is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP or its local id has no case.
    // A listed, tagged layout either returns a binding or throws above.
    return null;
  }

  /**
   * Variant for a layout whose root yields several views. A null or empty array returns null at
   * once, before any lookup, so views[0] is never read from an empty array. For a listed layout it
   * requires only that the first view carry a tag, throwing RuntimeException otherwise. Every path
   * that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view method; an unlisted layoutId gives 0 and
    // skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining elements of views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. Example:
   * "layout/fragment_home_0" returns R.layout.fragment_home. "layout/fragment_home_1", any other
   * unlisted string, or null returns 0 rather than throwing.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return gives 0 for a null tag without consulting the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when an entry was found. A missing key yields null, which
    // becomes 0 instead of being unboxed into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup. Only id 0 is listed, giving
   * "_all"; SparseArray.get returns null for any other id, so this method returns null for those
   * ids.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one depends on: a single mapper from the androidx data binding base
   * adapters library, created new on each call. The list capacity of 1 matches that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because the library class has the same simple name as this
    // class, so an import would clash with it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding-variable id to name, read by convertBrIdToString. It holds the single entry
   * 0 to "_all", and its capacity of 1 matches.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Table from tag string to R.layout id, read by getLayoutId. Its keys are the same literals the
   * switch in getDataBinder expects, and its values are the keys of INTERNAL_LAYOUT_ID_LOOKUP, so
   * an id resolved here leads getDataBinder to the case that expects that same tag. The capacity
   * of 47 matches the entry count.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(47);

    static {
      // Worked round trip: getLayoutId("layout/activity_aboutus_0") returns
      // R.layout.activity_aboutus. INTERNAL_LAYOUT_ID_LOOKUP maps that id to 1, selecting the
      // ActivityAboutusBindingImpl case when the view carries the same tag.
      sKeys.put("layout/activity_aboutus_0", R.layout.activity_aboutus);
      sKeys.put("layout/activity_addlogo_0", R.layout.activity_addlogo);
      sKeys.put("layout/activity_background_0", R.layout.activity_background);
      sKeys.put("layout/activity_categoryposter_0", R.layout.activity_categoryposter);
      sKeys.put("layout/activity_create_poster_0", R.layout.activity_create_poster);
      sKeys.put("layout/activity_discoverposter_0", R.layout.activity_discoverposter);
      sKeys.put("layout/activity_draft_0", R.layout.activity_draft);
      sKeys.put("layout/activity_eraser_0", R.layout.activity_eraser);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_gradient_0", R.layout.activity_gradient);
      sKeys.put("layout/activity_howtouse_0", R.layout.activity_howtouse);
      sKeys.put("layout/activity_imagsave_0", R.layout.activity_imagsave);
      sKeys.put("layout/activity_inapp_0", R.layout.activity_inapp);
      sKeys.put("layout/activity_pick_color_0", R.layout.activity_pick_color);
      sKeys.put("layout/activity_poster_0", R.layout.activity_poster);
      sKeys.put("layout/activity_postereditview_0", R.layout.activity_postereditview);
      sKeys.put("layout/activity_repostereditview_0", R.layout.activity_repostereditview);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_shapecrop_0", R.layout.activity_shapecrop);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_sticker_0", R.layout.activity_sticker);
      sKeys.put("layout/activity_tag_poster_0", R.layout.activity_tag_poster);
      sKeys.put("layout/add_text_popup_0", R.layout.add_text_popup);
      sKeys.put("layout/fragment_background_0", R.layout.fragment_background);
      sKeys.put("layout/fragment_bg_search_0", R.layout.fragment_bg_search);
      sKeys.put("layout/fragment_categorylist_0", R.layout.fragment_categorylist);
      sKeys.put("layout/fragment_gradient_0", R.layout.fragment_gradient);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_mydesign_0", R.layout.fragment_mydesign);
      sKeys.put("layout/fragment_pattern_0", R.layout.fragment_pattern);
      sKeys.put("layout/fragment_pixabuyimage_0", R.layout.fragment_pixabuyimage);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/include_bg_changer_main_0", R.layout.include_bg_changer_main);
      sKeys.put("layout/layout_adbanner_0", R.layout.layout_adbanner);
      sKeys.put("layout/layout_bgblur_0", R.layout.layout_bgblur);
      sKeys.put("layout/layout_bgcolor_0", R.layout.layout_bgcolor);
      sKeys.put("layout/layout_bgeffect_0", R.layout.layout_bgeffect);
      sKeys.put("layout/layout_error_0", R.layout.layout_error);
      sKeys.put("layout/layout_imagestickeredit_0", R.layout.layout_imagestickeredit);
      sKeys.put("layout/layout_nativebanner_0", R.layout.layout_nativebanner);
      sKeys.put("layout/layout_textstikceredit_0", R.layout.layout_textstikceredit);
      sKeys.put("layout/native_layout_0", R.layout.native_layout);
      sKeys.put("layout/row_card_cat_img_0", R.layout.row_card_cat_img);
      sKeys.put("layout/row_card_cat_myimg_0", R.layout.row_card_cat_myimg);
      sKeys.put("layout/row_view_aspect_ratio_cat_img_0", R.layout.row_view_aspect_ratio_cat_img);
      // All 47 keys differ, so no put overwrites another, and the table ends with one entry for
      // each of the switch's 47 cases.
      sKeys.put("layout/row_view_aspect_ratio_cat_myimg_0", R.layout.row_view_aspect_ratio_cat_myimg);
    }
  }
}
