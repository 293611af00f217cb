package com.lannoren.android_launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The editor's view of the wallpaper: a thread draws it through the preview's Config (the engine in
 * preview mode) about 25 times a second; a touch selects an item and a drag moves it.
 */
public class OSLWPreviewSurface
  extends SurfaceView
  implements SurfaceHolder.Callback, Runnable
{
  private OSLWPreview preview;
  volatile boolean running;
  volatile boolean drawing;
  private Thread thread;
  private boolean started;
  private int lastX, lastY;

  public OSLWPreviewSurface( Context context, AttributeSet attrs )
  {
    super( context, attrs );
    preview = (OSLWPreview)context;
    getHolder( ).addCallback( this );
  }

  public void surfaceCreated( SurfaceHolder holder )
  {
    drawing = true;
    if ( !running )
    {
      running = true;
      thread = new Thread( this );
      thread.start( );
    }
  }

  public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
  {
  }

  public void surfaceDestroyed( SurfaceHolder holder )
  {
    drawing = false;
  }

  public void run( )
  {
    while ( running )
    {
      if ( drawing )
      {
        SurfaceHolder holder = getHolder( );
        Canvas canvas = holder.lockCanvas( );
        if ( canvas != null )
        {
          try
          {
            drawFrame( canvas );
          } finally
          {
            holder.unlockCanvasAndPost( canvas );
          }
        }
      }
      try
      {
        Thread.sleep( 40 );
      } catch ( InterruptedException e )
      {
      }
    }
  }

  /**
   * One frame. The wallpaper is loaded when needed (after Reset released it, the default layout
   * shows). After the first frame the editor shows its tools, or plays when it may not edit.
   */
  final void drawFrame( Canvas canvas )
  {
    Config config = preview.getConfig( );
    String key = preview.getLwpName( );
    config.load( key != null ? key : Config.getActiveLwp( ) );
    config.draw( canvas );
    if ( !started )
    {
      started = true;
      preview.getHandler( ).post( new Runnable( )
      {
        public void run( )
        {
          if ( preview.canEdit( ) )
            preview.setTopPanelVisible( true );
          else
            preview.closeEditor( );
        }
      } );
    }
  }

  /** Ends the drawing thread; calling it again does nothing. */
  final void stop( )
  {
    running = drawing = false;
    Thread t = thread;
    thread = null;
    if ( t != null )
    {
      try
      {
        t.join( 1000 );
      } catch ( InterruptedException e )
      {
      }
    }
  }

  /** The home screen shown, 0-based, from the scroll offset. */
  public final int getScreenIndex( )
  {
    int last = OSLWPreview.getScreenCount( ) - 1;
    float index = 0;
    if ( Config.desiredWidth > Config.screenWidth )
      index = -Config.offsetX * last / (float)( Config.desiredWidth - Config.screenWidth );
    else if ( Config.desiredHeight > Config.screenHeight )
      index = -Config.offsetY * last / (float)( Config.desiredHeight - Config.screenHeight );
    return Math.max( 0, Math.min( last, Math.round( index ) ) );
  }

  final void setScreenIndex( int index )
  {
    int last = OSLWPreview.getScreenCount( ) - 1;
    index = Math.max( 0, Math.min( last, index ) );
    if ( Config.desiredWidth > Config.screenWidth )
      Config.offsetX = -Math.round( index * ( Config.desiredWidth - Config.screenWidth ) / (float)last );
    else if ( Config.desiredHeight > Config.screenHeight )
      Config.offsetY = -Math.round( index * ( Config.desiredHeight - Config.screenHeight ) / (float)last );
  }

  public boolean onTouchEvent( MotionEvent event )
  {
    Config config = preview.getConfig( );
    int x = (int)event.getX( );
    int y = (int)event.getY( );
    int action = event.getAction( );

    // Playing or view-only: a tap brings the editor back, where editing is allowed.
    if ( !preview.isTopPanelShown( ) )
    {
      if ( action == MotionEvent.ACTION_UP && preview.canEdit( ) )
      {
        config.setEditing( true );
        preview.setTopPanelVisible( true );
        config.refresh( );
      }
      return true;
    }

    if ( action == MotionEvent.ACTION_DOWN )
    {
      // Touches on the tool row or the open panel are theirs.
      if ( y < preview.getTopPanelHeight( ) || y > getHeight( ) - preview.getPanelHeight( ) )
        return false;
      int old = config.getSelectedIndex( );
      int selected = config.selectAt( x, y );
      if ( selected != old )
      {
        if ( selected >= 0 )
          preview.updateSliders( );
        else
          preview.showLeftRight( );
      }
    } else if ( action == MotionEvent.ACTION_MOVE )
    {
      if ( config.getSelectedIndex( ) >= 0 && !config.isCenterLocked( ) )
      {
        config.setAdjusting( true );
        config.moveSelected( x - lastX, y - lastY );
      }
    } else if ( action == MotionEvent.ACTION_UP )
    {
      config.setAdjusting( false );
    }
    lastX = x;
    lastY = y;
    return true;
  }
}
