/*
 * Wraps the root ConstraintLayout of the connect_usb_device_layout resource together with typed
 * references to its named child views, so callers reach buttons, texts and containers through
 * fields instead of their own lookups. An instance comes from inflate, which inflates the resource
 * and hands the result to bind, or from bind called directly on a view tree that already exists.
 * bind resolves every required child in a fixed order and calls the private constructor only after
 * all of them are found, so a binding object exists only when every field refers to a real view.
 * If any child is absent, no binding is returned and a NullPointerException naming the missing id
 * is thrown instead.
 */
package app.zenderix.switchtopunkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.zenderix.switchtopunkt.R;

import com.google.android.material.button.MaterialButton;

/**
 * Class source: Generated class from use of binding in xml file: connect_usb_device_layout.xml
 */
@SuppressWarnings("SpellCheckingInspection")
public final class ConnectUsbDeviceLayoutBinding implements ViewBinding {
  /**
   * Top view of the inflated layout; it is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final TextView animationText;
  @NonNull
  public final ImageView aphyNavArrowBack;
  @NonNull
  public final Button backBtn;
  @NonNull
  public final MaterialButton btnBack;
  @NonNull
  public final MaterialButton btnNext;
  @NonNull
  public final TextView bulletstepsconnected;
  @NonNull
  public final ConstraintLayout constbuttons;
  @NonNull
  public final ConstraintLayout constconnectionsuccess;
  @NonNull
  public final ConstraintLayout constprogressView;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final TextView dataScanningNote;
  @NonNull
  public final TextView dataScanningTitle;
  @NonNull
  public final LinearLayout deviceBackNavigationLyt;
  @NonNull
  public final ImageView dotsImage;
  @NonNull
  public final ConstraintLayout getConnectedText;
  @NonNull
  public final ConstraintLayout howToStartNotConnectedLyt;
  @NonNull
  public final TextView howToStartNotConnectedTv;
  @NonNull
  public final TextView howToStartTv;
  @NonNull
  public final ConstraintLayout introText;
  @NonNull
  public final AppCompatImageView ivsuccessimg;
  @NonNull
  public final AppCompatImageView ivusbdisconnected;
  /**
   * Same object as rootView: bind fills it by casting the root instead of looking up an id, so
   * main and getRoot() refer to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;
  @NonNull
  public final AppCompatImageView menuIcon;
  @NonNull
  public final LinearLayout progressBar;
  @NonNull
  public final ScrollView scrollRoot;
  @NonNull
  public final TextView step1;
  @NonNull
  public final TextView step1desc;
  @NonNull
  public final TextView step2;
  @NonNull
  public final TextView step2desc;
  @NonNull
  public final TextView step3;
  @NonNull
  public final TextView step3desc;
  @NonNull
  public final TextView stepCounter;
  @NonNull
  public final TextView tvcannotconnect;
  @NonNull
  public final TextView tvconnecttext;
  @NonNull
  public final TextView tvsuccesstxt;
  @NonNull
  public final TextView tvtxtdesc;
  @NonNull
  public final TextView tvtxttitle;
  @NonNull
  public final ConstraintLayout usbdisconnectedlyt;

  /**
   * Only bind can create a binding, and only after all lookups succeed; the constructor just
   * stores references and checks nothing itself. Arguments are positional and many share the
   * TextView type, so swapping two of them in the call would still compile but point fields at the
   * wrong views.
   */
  private ConnectUsbDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView animationText, @NonNull ImageView aphyNavArrowBack, @NonNull Button backBtn,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnNext,
      @NonNull TextView bulletstepsconnected, @NonNull ConstraintLayout constbuttons,
      @NonNull ConstraintLayout constconnectionsuccess,
      @NonNull ConstraintLayout constprogressView, @NonNull FrameLayout container,
      @NonNull TextView dataScanningNote, @NonNull TextView dataScanningTitle,
      @NonNull LinearLayout deviceBackNavigationLyt, @NonNull ImageView dotsImage,
      @NonNull ConstraintLayout getConnectedText,
      @NonNull ConstraintLayout howToStartNotConnectedLyt,
      @NonNull TextView howToStartNotConnectedTv, @NonNull TextView howToStartTv,
      @NonNull ConstraintLayout introText, @NonNull AppCompatImageView ivsuccessimg,
      @NonNull AppCompatImageView ivusbdisconnected, @NonNull ConstraintLayout main,
      @NonNull AppCompatImageView menuIcon, @NonNull LinearLayout progressBar,
      @NonNull ScrollView scrollRoot, @NonNull TextView step1, @NonNull TextView step1desc,
      @NonNull TextView step2, @NonNull TextView step2desc, @NonNull TextView step3,
      @NonNull TextView step3desc, @NonNull TextView stepCounter, @NonNull TextView tvcannotconnect,
      @NonNull TextView tvconnecttext, @NonNull TextView tvsuccesstxt, @NonNull TextView tvtxtdesc,
      @NonNull TextView tvtxttitle, @NonNull ConstraintLayout usbdisconnectedlyt) {
    this.rootView = rootView;
    this.animationText = animationText;
    this.aphyNavArrowBack = aphyNavArrowBack;
    this.backBtn = backBtn;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.bulletstepsconnected = bulletstepsconnected;
    this.constbuttons = constbuttons;
    this.constconnectionsuccess = constconnectionsuccess;
    this.constprogressView = constprogressView;
    this.container = container;
    this.dataScanningNote = dataScanningNote;
    this.dataScanningTitle = dataScanningTitle;
    this.deviceBackNavigationLyt = deviceBackNavigationLyt;
    this.dotsImage = dotsImage;
    this.getConnectedText = getConnectedText;
    this.howToStartNotConnectedLyt = howToStartNotConnectedLyt;
    this.howToStartNotConnectedTv = howToStartNotConnectedTv;
    this.howToStartTv = howToStartTv;
    this.introText = introText;
    this.ivsuccessimg = ivsuccessimg;
    this.ivusbdisconnected = ivusbdisconnected;
    this.main = main;
    this.menuIcon = menuIcon;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.step1 = step1;
    this.step1desc = step1desc;
    this.step2 = step2;
    this.step2desc = step2desc;
    this.step3 = step3;
    this.step3desc = step3desc;
    this.stepCounter = stepCounter;
    this.tvcannotconnect = tvcannotconnect;
    this.tvconnecttext = tvconnecttext;
    this.tvsuccesstxt = tvsuccesstxt;
    this.tvtxtdesc = tvtxtdesc;
    this.tvtxttitle = tvtxttitle;
    this.usbdisconnectedlyt = usbdisconnectedlyt;
  }

  /**
   * Returns the view held since construction. For a binding made by the one-argument inflate this
   * root has no parent, so it must still be attached somewhere to appear on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a parent
   * and stays detached.
   */
  @NonNull
  public static ConnectUsbDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attachToRoot as false and uses parent only to build layout parameters
   * for the root. With attachToRoot true, LayoutInflater would return parent instead of the
   * inflated view, and bind would then cast and search the wrong view.
   */
  @NonNull
  public static ConnectUsbDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.connect_usb_device_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, on the inflated root itself.
    return bind(root);
  }

  /**
   * Searches under rootView for each required child by id and builds the binding only when all are
   * found. rootView must be a ConstraintLayout, because it is cast both for main and for the root
   * argument.
   */
  @NonNull
  public static ConnectUsbDeviceLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block works as a forward jump: any break skips the return and lands on the error
    // path, with id still holding the id of the lookup that failed. Example: if every child up to
    // dataScanningTitle is found but device_back_navigation_lyt is not, id equals
    // R.id.device_back_navigation_lyt at the break, the message names that id, and the later
    // children are never searched.
    missingId: {
      // id is set before each lookup, not after, because the error path reads it only when that
      // same lookup fails.
      id = R.id.animationText;
      TextView animationText = ViewBindings.findChildViewById(rootView, id);
      if (animationText == null) {
        break missingId;
      }

      id = R.id.aphy_nav_arrow_back;
      ImageView aphyNavArrowBack = ViewBindings.findChildViewById(rootView, id);
      if (aphyNavArrowBack == null) {
        break missingId;
      }

      id = R.id.back_btn;
      Button backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.bulletstepsconnected;
      TextView bulletstepsconnected = ViewBindings.findChildViewById(rootView, id);
      if (bulletstepsconnected == null) {
        break missingId;
      }

      id = R.id.constbuttons;
      ConstraintLayout constbuttons = ViewBindings.findChildViewById(rootView, id);
      if (constbuttons == null) {
        break missingId;
      }

      id = R.id.constconnectionsuccess;
      ConstraintLayout constconnectionsuccess = ViewBindings.findChildViewById(rootView, id);
      if (constconnectionsuccess == null) {
        break missingId;
      }

      id = R.id.constprogressView;
      ConstraintLayout constprogressView = ViewBindings.findChildViewById(rootView, id);
      if (constprogressView == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dataScanningNote;
      TextView dataScanningNote = ViewBindings.findChildViewById(rootView, id);
      if (dataScanningNote == null) {
        break missingId;
      }

      id = R.id.dataScanningTitle;
      TextView dataScanningTitle = ViewBindings.findChildViewById(rootView, id);
      if (dataScanningTitle == null) {
        break missingId;
      }

      id = R.id.device_back_navigation_lyt;
      LinearLayout deviceBackNavigationLyt = ViewBindings.findChildViewById(rootView, id);
      if (deviceBackNavigationLyt == null) {
        break missingId;
      }

      id = R.id.dotsImage;
      ImageView dotsImage = ViewBindings.findChildViewById(rootView, id);
      if (dotsImage == null) {
        break missingId;
      }

      id = R.id.get_connected_text;
      ConstraintLayout getConnectedText = ViewBindings.findChildViewById(rootView, id);
      if (getConnectedText == null) {
        break missingId;
      }

      id = R.id.how_to_start_not_Connected_lyt;
      ConstraintLayout howToStartNotConnectedLyt = ViewBindings.findChildViewById(rootView, id);
      if (howToStartNotConnectedLyt == null) {
        break missingId;
      }

      id = R.id.how_to_start_not_Connected_tv;
      TextView howToStartNotConnectedTv = ViewBindings.findChildViewById(rootView, id);
      if (howToStartNotConnectedTv == null) {
        break missingId;
      }

      id = R.id.how_to_start_tv;
      TextView howToStartTv = ViewBindings.findChildViewById(rootView, id);
      if (howToStartTv == null) {
        break missingId;
      }

      id = R.id.intro_text;
      ConstraintLayout introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.ivsuccessimg;
      AppCompatImageView ivsuccessimg = ViewBindings.findChildViewById(rootView, id);
      if (ivsuccessimg == null) {
        break missingId;
      }

      id = R.id.ivusbdisconnected;
      AppCompatImageView ivusbdisconnected = ViewBindings.findChildViewById(rootView, id);
      if (ivusbdisconnected == null) {
        break missingId;
      }

      // The root is the main view itself, so it needs no lookup and id is not changed here. If the
      // root is not a ConstraintLayout, this cast throws ClassCastException instead of the
      // missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollRoot;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.step1;
      TextView step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }

      id = R.id.step1desc;
      TextView step1desc = ViewBindings.findChildViewById(rootView, id);
      if (step1desc == null) {
        break missingId;
      }

      id = R.id.step2;
      TextView step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }

      id = R.id.step2desc;
      TextView step2desc = ViewBindings.findChildViewById(rootView, id);
      if (step2desc == null) {
        break missingId;
      }

      id = R.id.step3;
      TextView step3 = ViewBindings.findChildViewById(rootView, id);
      if (step3 == null) {
        break missingId;
      }

      id = R.id.step3desc;
      TextView step3desc = ViewBindings.findChildViewById(rootView, id);
      if (step3desc == null) {
        break missingId;
      }

      id = R.id.stepCounter;
      TextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.tvcannotconnect;
      TextView tvcannotconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvcannotconnect == null) {
        break missingId;
      }

      id = R.id.tvconnecttext;
      TextView tvconnecttext = ViewBindings.findChildViewById(rootView, id);
      if (tvconnecttext == null) {
        break missingId;
      }

      id = R.id.tvsuccesstxt;
      TextView tvsuccesstxt = ViewBindings.findChildViewById(rootView, id);
      if (tvsuccesstxt == null) {
        break missingId;
      }

      id = R.id.tvtxtdesc;
      TextView tvtxtdesc = ViewBindings.findChildViewById(rootView, id);
      if (tvtxtdesc == null) {
        break missingId;
      }

      id = R.id.tvtxttitle;
      TextView tvtxttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvtxttitle == null) {
        break missingId;
      }

      id = R.id.usbdisconnectedlyt;
      ConstraintLayout usbdisconnectedlyt = ViewBindings.findChildViewById(rootView, id);
      if (usbdisconnectedlyt == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The argument order must match the
      // constructor's parameter order exactly.
      return new ConnectUsbDeviceLayoutBinding((ConstraintLayout) rootView, animationText,
          aphyNavArrowBack, backBtn, btnBack, btnNext, bulletstepsconnected, constbuttons,
          constconnectionsuccess, constprogressView, container, dataScanningNote,
          dataScanningTitle, deviceBackNavigationLyt, dotsImage, getConnectedText,
          howToStartNotConnectedLyt, howToStartNotConnectedTv, howToStartTv, introText,
          ivsuccessimg, ivusbdisconnected, main, menuIcon, progressBar, scrollRoot, step1,
          step1desc, step2, step2desc, step3, step3desc, stepCounter, tvcannotconnect,
          tvconnecttext, tvsuccesstxt, tvtxtdesc, tvtxttitle, usbdisconnectedlyt);
    }
    // getResourceName turns the numeric id into its readable package:id/name form for the message.
    // The local variable may share the label's name because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract: bind never hands back null or a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
