/*
 * Runs a full-screen editor that previews a live wallpaper on a surface and lets the user tune it
 * with a top toolbar, bottom slider panels and an options menu, writing every change through a
 * Config object. onCreate pauses the running service instance if there is one, puts Config into
 * editing mode, reads the "lwp" and "edit" extras, binds the views and listeners, and then loads
 * the screen count and tips flag from editscreen.ini. updateSliders turns Config values into
 * slider positions. Pausing the activity or choosing save stops the surface, saves Config, sends a
 * broadcast if this wallpaper is the active one, and finishes.
 */
package com.lannoren.android_launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Properties;

public class OSLWPreview
  extends Activity
{
  /**
   * Toolbar buttons that highlightButton clears and highlights; the ones without private are read
   * directly by other classes in the package.
   */
  ImageButton zoomButton;
  private ImageButton zoomDoneButton;
  ImageButton alphaButton;
  private ImageButton alphaDoneButton;
  ImageButton angleButton;
  private ImageButton angleDoneButton;
  ImageButton animationButton;
  private ImageButton animationXDoneButton;
  private ImageButton animationYDoneButton;
  private ImageButton animationRDoneButton;
  private ImageButton animationADoneButton;
  ImageButton pinButton;
  private ImageButton pinDoneButton;
  ImageButton colorButton;
  private ImageButton colorDoneButton;
  ImageButton appButton;
  private ImageButton arrowLeftButton;
  private ImageButton arrowRightButton;
  private ImageButton menuPlayButton;
  private ImageButton menuHelpButton;
  /**
   * Sliders whose ranges and start positions are set in onCreate and whose positions updateSliders
   * derives from Config.
   */
  private SeekBar zoomSeekBar;
  private SeekBar alphaSeekBar;
  private SeekBar angleSeekBar;
  SeekBar alphaChangeSeekBar;
  SeekBar rotateSeekBar;
  SeekBar animationXSeekBar;
  SeekBar animationYSeekBar;
  SeekBar colorAlphaSeekBar;
  private SeekBar colorRedSeekBar;
  private SeekBar colorGreenSeekBar;
  private SeekBar colorBlueSeekBar;
  ImageButton pinOnButton;
  ImageButton pinOffButton;
  ImageButton addItemButton;
  ImageButton removeItemButton;
  private TextView screenIndexText;
  private Button animationXButton;
  private Button animationYButton;
  private Button animationRButton;
  private Button animationAButton;
  private ImageButton stopAnimationXButton;
  private ImageButton stopAnimationYButton;
  private ImageButton stopAnimationRButton;
  private ImageButton stopAnimationAButton;
  /**
   * Height of the visible bottom panel: hidePanels sets it to 0 and showLeftRight sets it to the
   * left/right panel's measured height.
   */
  int panelHeight;
  OSLWPreviewSurface surface;
  Config config;
  private String lwpName;
  /**
   * Raw "edit" extra, which only canEdit reads.
   */
  private String editFlag;
  /**
   * Static, so the value is shared by every instance and by getScreenCount; the default 5 holds
   * until editscreen.ini is read in onCreate.
   */
  static int screenCount = 5;
  private View helpView;
  /**
   * Created in a field initializer, so it is bound to the looper of the thread that constructs the
   * activity.
   */
  private final Handler handler = new Handler();
  /**
   * Gates the hint dialogs in showTip and the toasts in showToast; stored as "showtips" in
   * editscreen.ini.
   */
  public boolean showTips = true;
  /**
   * Midpoint of rotateSeekBar, which runs from 0 to twice this value; progress equal to
   * rotateCenter means rotation 0, so rotation -10 gives progress 40.
   */
  static int rotateCenter = 50;
  CheckBox showTipCheck;
  private View screenDialogView;
  TextView screenCountText;
  private SeekBar screenNumSeekBar;
  private View topPanel;
  private View panelLeftRight;
  /**
   * Bottom panels; hidePanels hides the first group and showPanel switches among the animation
   * sub-panels.
   */
  View panelZoom;
  View panelAlpha;
  View panelAngle;
  View panelAnimation; 
  View panelPin;
  View panelColor;
  View panelAnimationOption;
  View panelAnimationX;
  View panelAnimationY;
  View panelAnimationR;
  View panelAnimationA;
  
  /**
   * Returns the shared static count, not one stored per instance.
   */
  public static int getScreenCount()
  {
    return screenCount;
  }

  /**
   * Static helper so code outside the activity can set the flag that loadApps clears.
   */
  static void setAppsLoaded( OSLWPreview preview )
  {
    preview.appsLoaded = true;
  }
  
  // Shows a hint dialog while tips are enabled; with tips off the shortcut hint opens the app list directly
  static void showTip( OSLWPreview preview, int title, int message, int icon )
  {
    // With tips off, every icon except the shortcut one produces nothing.
    if ( preview.showTips )
    {
      AlertDialog dialog = new AlertDialog.Builder( preview ).create( );
      dialog.setMessage( preview.getString( message ) );
      dialog.setTitle( title );
      dialog.setIcon( icon );
      dialog.setButton( AlertDialog.BUTTON_POSITIVE, preview.getString( android.R.string.ok ), new PreviewShortcutClickListener( preview, icon ) );
      dialog.setButton( AlertDialog.BUTTON_NEGATIVE, preview.getString( R.string.hidehelp ), new PreviewCancelClickListener( preview ) );
      dialog.show( );
    } else if ( icon == R.drawable.shortcut )
    {
      preview.loadApps( );
    }
  }
  
  /**
   * Passes straight through to Config, which holds the item target.
   */
  static void setItemTarget( OSLWPreview preview, String target )
  {
    preview.config.setItemTarget( target );
  }
  
  static void showToast( OSLWPreview preview, int resId )
  {
    // Nothing is shown while tips are off.
    if ( preview.showTips )
      Toast.makeText( preview, preview.getString( resId ), Toast.LENGTH_SHORT ).show( );
  }
  
  static String getItemTarget( OSLWPreview preview )
  {
    return preview.config.getItemTarget( );
  }

  List appList = null;
  
  int pendingIndex = -1;
  
  ProgressDialog progressDialog = null;
  boolean appsLoaded = false;

  /**
   * Shows a cancellable spinner and starts a new thread running PreviewInitRunnable, so the list
   * is not built on the UI thread.
   */
  final void loadApps()
  {
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setMessage(getString(R.string.listapp));
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new PreviewCancelListener(this));
    
    // Cleared before the dialog is shown and the thread is started, so the flag stays false until
    // something calls setAppsLoaded.
    appsLoaded = false;
    progressDialog.show();
    
    new Thread(new PreviewInitRunnable(this)).start();
  }
  
  /**
   * Stops the surface, then saves Config, then sends the broadcast only when the active wallpaper
   * name equals lwpName, and finally finishes.
   */
  private void saveAndFinish()
  {
    surface.stop( );

    config.save( );

    String activeLwp = Config.getActiveLwp( );
    
    if ( activeLwp.equals( lwpName ) )
    {
      Intent sendIntent = new Intent( );
      sendIntent.setAction( "com.lannoren.android_launcher.OSLWReceiver" );
      sendBroadcast( sendIntent );
    }
    
    // Both surface flags are cleared before finish().
    surface.running = surface.drawing = false;
    finish( );
  }
  
  /**
   * Overwrites the app-private editscreen.ini with two key=value lines; with 5 screens and tips on
   * it writes "virtualscreen=5\nshowtips=1". onCreate parses the same keys back, so the two places
   * must agree on the names. Any exception is swallowed.
   */
  public final void saveSettings( )
  {
    try
    {
      FileOutputStream fos = openFileOutput( "editscreen.ini", MODE_PRIVATE );
      
      String buf = "virtualscreen=" + screenCount + "\n";
      buf += "showtips=" + ( showTips ? "1" : "0" );
      fos.write( buf.getBytes( ), 0, buf.length( ) );
      
      fos.close( );
    } catch ( Exception e )
    {

    }
  }
  
  /**
   * Hides all five animation sub-panels first, so after the call only the given panel is visible
   * among them.
   */
  public final void showPanel( View panel )
  {
    panelAnimationOption.setVisibility( View.GONE );
    panelAnimationX.setVisibility( View.GONE );
    panelAnimationY.setVisibility( View.GONE );
    panelAnimationR.setVisibility( View.GONE );
    panelAnimationA.setVisibility( View.GONE );
    panel.setVisibility( View.VISIBLE );
  }
  
  /**
   * Passing null leaves every toolbar button without a highlight, which is how showLeftRight uses
   * it.
   */
  public final void highlightButton( ImageButton highlight )
  {
    // Clears every highlight before the chosen button gets the grey.
    zoomButton.setBackgroundColor( Color.TRANSPARENT );
    alphaButton.setBackgroundColor( Color.TRANSPARENT );
    angleButton.setBackgroundColor( Color.TRANSPARENT );
    animationButton.setBackgroundColor( Color.TRANSPARENT );
    pinButton.setBackgroundColor( Color.TRANSPARENT );
    colorButton.setBackgroundColor( Color.TRANSPARENT );
    appButton.setBackgroundColor( Color.TRANSPARENT );
    
    if ( highlight != null )
      highlight.setBackgroundColor( 0xC0808080 );
  }
  
  /**
   * Showing the toolbar also brings back the screen-navigation panel through showLeftRight; hiding
   * it also hides every bottom panel.
   */
  public final void setTopPanelVisible( boolean visible )
  {
    if ( visible )
    {
      topPanel.setVisibility( View.VISIBLE );
      showLeftRight( );
    } else
    {
      topPanel.setVisibility( View.GONE );
      hidePanels( );
    }
  }
  
  public final Config getConfig( )
  {
    return config;
  }
  
  public final String getLwpName( )
  {
    return lwpName;
  }
  
  public final Handler getHandler( )
  {
    return handler;
  }
  
  /**
   * Besides hiding the panels, this turns off adjusting mode in Config and resets panelHeight to
   * 0, so code that reads getPanelHeight sees no panel.
   */
  public final void hidePanels( )
  {
    panelLeftRight.setVisibility( View.GONE );
    panelZoom.setVisibility( View.GONE );
    panelAlpha.setVisibility( View.GONE );
    panelAngle.setVisibility( View.GONE );
    panelAnimation.setVisibility( View.GONE );
    panelPin.setVisibility( View.GONE );
    panelColor.setVisibility( View.GONE );
    
    config.setAdjusting( false );
    panelHeight = 0;
  }
  
  /**
   * Maps each Config value to a slider position, the inverse of the ranges set in onCreate.
   */
  public final void updateSliders( )
  {
    float zoom = config.getZoom( );
    int alpha = config.getAlpha( );
    int animationX = config.getAnimationX( );
    int animationY = config.getAnimationY( );
    config.getItemState( );
    int rotation = config.getRotation( );
    int angle = config.getAngle( );
    int alphaChange = config.getAlphaChange( );
    int color = config.getColor( );
    
    // Zoom steps of 0.02 around a center of 50: zoom 1.0 gives 50, 1.5 gives 75 and 0.5 gives 25,
    // so the 0 to 100 range covers zoom 0.0 to 2.0.
    zoomSeekBar.setProgress( Math.round( 50 + ( zoom - 1.0f ) / 0.02f ) );
    alphaSeekBar.setProgress( alpha );
    
    alphaChangeSeekBar.setProgress( alphaChange );
    // Angles from -180 to 180 map onto the 0 to 360 slider; angle 0 gives 180.
    angleSeekBar.setProgress( 180 + angle );
    rotateSeekBar.setProgress( rotateCenter + rotation );
    
    // Offsets from -50 to 50 map onto the 0 to 100 sliders; 0 gives 50.
    animationXSeekBar.setProgress( 50 + animationX );
    animationYSeekBar.setProgress( 50 + animationY );
    
    // Color is packed ARGB; for 0x80FF4020 red is 255, green is 64 and blue is 32.
    colorRedSeekBar.setProgress( ( color & 0x00ff0000 ) >> 16 );
    colorGreenSeekBar.setProgress( ( color & 0x0000ff00 ) >> 8 );
    colorBlueSeekBar.setProgress( ( color & 0x000000ff ) >> 0 );
    
    // Masking with 0xff000000 keeps the int sign bit and >> is an arithmetic shift, so alpha 0x80
    // comes out as -128; adding 256 turns it back into 128.
    int colorAlpha = ( color & 0xff000000 ) >> 24;
    if ( colorAlpha < 0 )
      colorAlpha += 256;
    
    colorAlphaSeekBar.setProgress( colorAlpha );
  }
  
  /**
   * hidePanels runs first and sets panelHeight to 0; it is then reset from the left/right panel
   * once that panel is visible.
   */
  public final void showLeftRight( )
  {
    highlightButton( null );
    hidePanels( );
    
    int index = surface.getScreenIndex( );
    
    // The screen index is 0-based and the text is 1-based, so index 0 of 5 shows "1/5".
    screenIndexText.setText( ( index + 1 ) + "/" + screenCount );
    
    panelLeftRight.setVisibility( View.VISIBLE );
    panelHeight = panelLeftRight.getHeight( );
  }
  
  public final int getTopPanelHeight( )
  {
    // Reports 0 while the toolbar is hidden, whatever height the view last had.
    return topPanel.getVisibility( ) == View.VISIBLE ? topPanel.getHeight( ) : 0;
  }
  
  public final int getPanelHeight( )
  {
    return panelHeight;
  }
  
  public final boolean isTopPanelShown( )
  {
    return topPanel.getVisibility( ) == View.VISIBLE;
  }
  
  public final boolean canEdit( )
  {
    // Editing is allowed when the "edit" extra is missing or exactly "1"; any other value leaves
    // the options menu empty.
    return editFlag == null || "1".equals( editFlag );
  }
  
  public final void closeEditor( )
  {
    // Hides the toolbar and all bottom panels, then turns editing off and refreshes Config.
    setTopPanelVisible( false );
    
    config.setEditing( false );
    config.refresh( );
  }
  
  public void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );  
    
    // Android requires window features to be requested before setContentView, which comes later in
    // this method.
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN );

    // The service instance can be absent, so it is paused only when present.
    OSLWService service = OSLWService.getInstance( );
    if ( service != null )
      service.pause( );
    
    if ( config == null )
      config = new Config( this );
      
    config.setEditing( true );
    config.setAdjusting( false );
    
    // Without extras both lwpName and editFlag stay null, and canEdit then returns true.
    Bundle extras = getIntent( ).getExtras( );
    if ( extras != null )
    {
      lwpName = extras.getString( "lwp" );
      editFlag = extras.getString( "edit" );
    }

    setContentView( R.layout.preview2 );
        
    surface = (OSLWPreviewSurface)findViewById( R.id.surface );
    
    topPanel = findViewById( R.id.top_panel );
    panelLeftRight = findViewById( R.id.panel_leftright );
    panelZoom = findViewById( R.id.panel_zoom );
    panelAlpha = findViewById( R.id.panel_alpha );
    panelAngle = findViewById( R.id.panel_angle );
    panelAnimation = findViewById( R.id.panel_animation );
    panelPin = findViewById( R.id.panel_pin );
    panelColor = findViewById( R.id.panel_color );
    panelAnimationOption = findViewById( R.id.panel_animation_option );
    panelAnimationX = findViewById( R.id.panel_animationx );
    panelAnimationY = findViewById( R.id.panel_animationy );
    panelAnimationR = findViewById( R.id.panel_animationr );
    panelAnimationA = findViewById( R.id.panel_animationa );
    
    zoomButton = (ImageButton)findViewById( R.id.set_zoom );
    zoomDoneButton = (ImageButton)findViewById( R.id.set_zoom_done );
    alphaButton = (ImageButton)findViewById( R.id.set_alpha );
    alphaDoneButton = (ImageButton)findViewById( R.id.set_alpha_done );
    angleButton = (ImageButton)findViewById( R.id.set_angle );
    angleDoneButton = (ImageButton)findViewById( R.id.set_angle_done );
    animationButton = (ImageButton)findViewById( R.id.set_animation );
    animationXDoneButton = (ImageButton)findViewById( R.id.set_animationx_done );
    animationYDoneButton = (ImageButton)findViewById( R.id.set_animationy_done );
    animationRDoneButton = (ImageButton)findViewById( R.id.set_animationr_done );
    animationADoneButton = (ImageButton)findViewById( R.id.set_animationa_done );
    pinButton = (ImageButton)findViewById( R.id.set_pin );
    pinDoneButton = (ImageButton)findViewById( R.id.set_pin_done );
    colorButton = (ImageButton)findViewById( R.id.set_color );
    colorDoneButton = (ImageButton)findViewById( R.id.set_color_done );
    pinOnButton = (ImageButton)findViewById( R.id.set_pinon );
    pinOffButton = (ImageButton)findViewById( R.id.set_pinoff );
    addItemButton = (ImageButton)findViewById( R.id.set_additem );
    removeItemButton = (ImageButton)findViewById( R.id.set_removeitem );
    appButton = (ImageButton)findViewById( R.id.set_app );
    arrowLeftButton = (ImageButton)findViewById( R.id.arrowleft );
    arrowRightButton = (ImageButton)findViewById( R.id.arrowright );
    menuHelpButton = (ImageButton)findViewById( R.id.menuhelp );
    menuPlayButton = (ImageButton)findViewById( R.id.menuplay );
    
    screenIndexText = (TextView)findViewById( R.id.screenidx );
    
    // When the desired size equals the screen size in both dimensions, the screen arrows and the
    // index text are hidden.
    if( Config.desiredWidth == Config.screenWidth && Config.desiredHeight == Config.screenHeight)
    {
    	arrowLeftButton.setVisibility( View.GONE );
        arrowRightButton.setVisibility( View.GONE );
        screenIndexText.setVisibility( View.GONE );

    }
    
    
    animationXButton = (Button)findViewById( R.id.but_animationx );
    animationXButton.setOnClickListener( new AnimationXClickListener( this ) );
    animationYButton = (Button)findViewById( R.id.but_animationy );
    animationYButton.setOnClickListener( new AnimationYClickListener( this ) );
    animationRButton = (Button)findViewById( R.id.but_animationr );
    animationRButton.setOnClickListener( new AnimationRClickListener( this ) );
    animationAButton = (Button)findViewById( R.id.but_animationa );
    animationAButton.setOnClickListener( new AnimationAClickListener( this ) );
    
    zoomButton.setOnClickListener( new ZoomButtonClickListener( this ) );
    alphaButton.setOnClickListener( new AlphaButtonClickListener( this ) );
    angleButton.setOnClickListener( new HelpAngleClickListener( this ) );
    animationButton.setOnClickListener( new HelpAnimateClickListener( this ) );
    pinButton.setOnClickListener( new PinButtonClickListener( this ) );
    colorButton.setOnClickListener( new ColorButtonClickListener( this ) );
    appButton.setOnClickListener( new AppButtonClickListener( this ) );
    
    zoomDoneButton.setOnClickListener( new ZoomDoneClickListener( this ) );
    alphaDoneButton.setOnClickListener( new AlphaDoneClickListener( this ) );
    angleDoneButton.setOnClickListener( new AngleDoneClickListener( this ) );
    animationXDoneButton.setOnClickListener( new AnimationXDoneClickListener( this ) );
    animationYDoneButton.setOnClickListener( new AnimationYDoneClickListener( this ) );
    animationRDoneButton.setOnClickListener( new AnimationRDoneClickListener( this ) );
    animationADoneButton.setOnClickListener( new AnimationADoneClickListener( this ) );
    pinDoneButton.setOnClickListener( new PinDoneClickListener( this ) );
    colorDoneButton.setOnClickListener( new ColorDoneClickListener( this ) );
    
    pinOnButton.setOnClickListener( new PinOnClickListener( this ) );

    pinOffButton.setOnClickListener( new PinOffClickListener( this ) );

    addItemButton.setOnClickListener( new AddItemClickListener( this ) );

    removeItemButton.setOnClickListener( new RemoveItemClickListener( this ) );

    arrowLeftButton.setOnClickListener( new ArrowLeftClickListener( this ) );

    arrowRightButton.setOnClickListener( new ArrowRightClickListener( this ) );
    
    menuPlayButton.setOnClickListener( new MenuPlayClickListener( this ) ); 

    menuHelpButton.setOnClickListener( new MenuHelpClickListener( this ) );
    
    zoomSeekBar = (SeekBar)findViewById( R.id.slidezoom );
    alphaSeekBar = (SeekBar)findViewById( R.id.slidealpha );
    angleSeekBar = (SeekBar)findViewById( R.id.slideangle );
    alphaChangeSeekBar = (SeekBar)findViewById( R.id.slidealphachange );
    rotateSeekBar = (SeekBar)findViewById( R.id.sliderotate );
    animationXSeekBar = (SeekBar)findViewById( R.id.slideanimationx );
    animationYSeekBar = (SeekBar)findViewById( R.id.slideanimationy );
    colorAlphaSeekBar = (SeekBar)findViewById( R.id.slidecoloralpha );
    colorRedSeekBar = (SeekBar)findViewById( R.id.slidecolorred );
    colorGreenSeekBar = (SeekBar)findViewById( R.id.slidecolorgreen );
    colorBlueSeekBar = (SeekBar)findViewById( R.id.slidecolorblue );
    
    stopAnimationXButton = (ImageButton)findViewById( R.id.stopanimationx );
    stopAnimationYButton = (ImageButton)findViewById( R.id.stopanimationy );
    stopAnimationRButton = (ImageButton)findViewById( R.id.stopanimationr );
    stopAnimationAButton = (ImageButton)findViewById( R.id.stopanimationa );
    
    // The four color sliders each cover one 8-bit channel, 0 to 255, matching the masks in
    // updateSliders.
    colorAlphaSeekBar.setMax( 255 );
    colorAlphaSeekBar.setProgress( 0 );
    colorAlphaSeekBar.setOnSeekBarChangeListener( new AlphaSeekListener( this ) );
    
    colorRedSeekBar.setMax( 255 );
    colorRedSeekBar.setProgress( 0 );
    colorRedSeekBar.setOnSeekBarChangeListener( new RedSeekListener( this ) );
    
    colorGreenSeekBar.setMax( 255 );
    colorGreenSeekBar.setProgress( 0 );
    colorGreenSeekBar.setOnSeekBarChangeListener( new GreenSeekListener( this ) );
    
    colorBlueSeekBar.setMax( 255 );
    colorBlueSeekBar.setProgress( 0 );
    colorBlueSeekBar.setOnSeekBarChangeListener( new BlueSeekListener( this ) );
    
    // Progress 50 corresponds to zoom 1.0 under the mapping in updateSliders.
    zoomSeekBar.setMax( 100 );
    zoomSeekBar.setProgress( 50 );
    zoomSeekBar.setOnSeekBarChangeListener( new ZoomSeekListener( this ) );
    
    alphaSeekBar.setMax( 255 );
    alphaSeekBar.setProgress( 255 );
    alphaSeekBar.setOnSeekBarChangeListener( new LevelSeekListener( this ) );
    
    // Progress 180 corresponds to angle 0.
    angleSeekBar.setMax( 360 );
    angleSeekBar.setProgress( 180 );
    angleSeekBar.setOnSeekBarChangeListener( new HueSeekListener( this ) );
    
    alphaChangeSeekBar.setMax( 255 );
    alphaChangeSeekBar.setProgress( 0 );
    alphaChangeSeekBar.setOnSeekBarChangeListener(new ValueSeekListener( this ) );
    
    rotateSeekBar.setMax( rotateCenter * 2 );
    rotateSeekBar.setProgress( rotateCenter );
    rotateSeekBar.setOnSeekBarChangeListener( new OffsetSeekListener( this ) );
    
    animationXSeekBar.setMax( 100 );
    animationXSeekBar.setProgress( 50 );
    animationXSeekBar.setOnSeekBarChangeListener( new CenterXSeekListener( this ) );
    
    animationYSeekBar.setMax( 100 );
    animationYSeekBar.setProgress( 50 );
    animationYSeekBar.setOnSeekBarChangeListener( new CenterYSeekListener( this ) );
    
    stopAnimationXButton.setOnClickListener( new ResetSliderThreeClickListener( this ) );
    stopAnimationYButton.setOnClickListener( new ResetSliderTwoClickListener( this ) );
    stopAnimationRButton.setOnClickListener( new ResetSliderOneClickListener( this ) );
    stopAnimationAButton.setOnClickListener( new ZeroXClickListener( this ) );
    
    // A missing file, a missing key or a bad number throws, and saveSettings then writes the
    // current values. If virtualscreen parses but showtips is missing, screenCount has already
    // changed before the write.
    try
    {
      FileInputStream fis = openFileInput( "editscreen.ini" );
      Properties props = Utils.loadProperties( fis );
      
      screenCount = Integer.parseInt( props.getProperty( "virtualscreen" ) );
      showTips = props.getProperty( "showtips" ).equals( "1" );
    } catch ( Exception e )
    {
      saveSettings( );
    }

    LayoutInflater factory = LayoutInflater.from(this);
    
    // Inflated once and handed to the help dialog that onCreateDialog builds for id 0.
    helpView = factory.inflate( R.layout.edithelp, null );
    showTipCheck = (CheckBox)helpView.findViewById( R.id.showtip );
    // The listener is registered before setChecked, so it can be notified of this initial state.
    showTipCheck.setOnCheckedChangeListener( new PreviewCheckedListener( this ) );
    showTipCheck.setChecked( showTips );
    
    screenDialogView = factory.inflate( R.layout.screendlg, null );
    
    screenCountText = (TextView)screenDialogView.findViewById( R.id.setscreen );
    
    screenNumSeekBar = (SeekBar)screenDialogView.findViewById( R.id.screennum );
    // Slider progress is the screen count minus 2, so 0 to 5 covers 2 to 7 screens; a count of 5
    // gives progress 3.
    screenNumSeekBar.setMax( 5 );
    screenNumSeekBar.setOnSeekBarChangeListener( new DeskscreenCountSeekListener( this ) );
    screenNumSeekBar.setProgress( screenCount - 2 );
    screenCountText.setText( getString( R.string.deskscreen ) + screenCount );
  }
  
  /**
   * Runnable held as a field so one instance can be reused by the code that posts it.
   */
  Runnable pendingUpdate = new UpdateRunnable( this );

  /**
   * Builds the managed dialogs that showDialog asks for: 0 is help, 1 is the screen-count setting
   * and 3 is the unpin-all confirmation; any other id returns null. Activity caches each created
   * dialog, so the inflated help and screen views are reused.
   */
  public Dialog onCreateDialog( int id )
  {
    Dialog dialog = null;
    
    switch ( id )
    {
      case 0:
        dialog = new AlertDialog.Builder( this )
        .setIcon( R.drawable.help )
        .setTitle( R.string.help )
        .setView( helpView )
        .setPositiveButton( R.string.close, new PreviewHideClickListener( this ) )
        .create( );
        
        break;
        
      case 1:
        dialog = new AlertDialog.Builder( this )
        .setIcon( R.drawable.option )
        .setTitle( R.string.setting )
        .setView( screenDialogView )
        .setPositiveButton( R.string.close, new PreviewDismissClickListener( this ) )
        .create( );
        
        break;
      
      case 3:
        dialog = new AlertDialog.Builder( this )
        .setIcon( R.drawable.help )
        .setMessage( R.string.unpinallprompt )
        .setTitle( R.string.unpinall )
        .setNegativeButton( R.string.cancel, new PreviewIgnoreClickListener( this ) )
        .setPositiveButton( R.string.unpinall, new PreviewConfirmClickListener( this ) )
        .create( );
        
        break;
    }
    
    return dialog;
  }
  

  
  // handle menu
  public boolean onCreateOptionsMenu( Menu menu )
  {
    if ( canEdit( ) )
    {
      menu.add( 0, 0, 0, R.string.unpinall ).setIcon( R.drawable.unpin );
      menu.add( 0, 1, 0, R.string.screens ).setIcon( R.drawable.screen );
      menu.add( 0, 2, 0, R.string.reset ).setIcon( R.drawable.reset );
      menu.add( 0, 3, 0, R.string.help ).setIcon( R.drawable.help );
      menu.add( 0, 4, 0, R.string.save ).setIcon( R.drawable.done );
    }
    return true;
  }
  
  public void onDestroy()
  {
    super.onDestroy();

    // Config may be null if onCreate never got as far as creating it.
    if ( config != null )
      config.release( );
  }
  
  /**
   * Adds no key handling of its own.
   */
  public boolean onKeyDown( int keyCode, KeyEvent event )
  {
    return super.onKeyDown(keyCode, event);
  }
  
  public boolean onOptionsItemSelected( MenuItem item )
  {
    switch ( item.getItemId( ) )
    {
      case 0: // un pin all
      {
        showDialog( 3 );
        return true;
      }
      
      case 1: // deskscreens
      {
        showDialog( 1 );
        return true;
      }
      
      case 2: // reset
      {
        // Reset deletes the file named after the wallpaper under Config.dataPath and releases
        // Config without finishing the activity.
        File file = new File( Config.dataPath + "/" + lwpName );
        file.delete();
        
        config.release();
        
        return true;
      }
      
      case 3: // help
      {
        showDialog( 0 );
        return true;
      }
      
      case 4: // save
      {
        // Same exit path that onPause takes.
        saveAndFinish( );
        return true;
      }
    }
    
    return super.onOptionsItemSelected(item);
  }
  
  public void onPause()
  {
    super.onPause();
    
    // Every pause saves and finishes, so leaving the editor in any way ends it rather than keeping
    // it in the background.
    saveAndFinish( );
  }

  public void onResume()
  {
    super.onResume();
  }
  
  public void onStop( )
  {
    super.onStop( );
    
  }

}
