/*
 * Rotates a view about the vertical axis through a chosen pivot point, from 0 degrees toward
 * toDegrees. initialize creates the Camera that applyTransformation uses on every frame, so it
 * must run before the first frame.
 */
package app.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import unnamed.StringUtils;

public final class FlipAnimation extends Animation {

  public final float centerX;
  public final float centerY;
  // In degrees
  public final float fromDegrees;
  public final float toDegrees;
  public final float depth;
  public final boolean reverse;
  public Camera camera;

  public FlipAnimation(float toDegrees, float centerX, float centerY) {
    this.fromDegrees = 0;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = 0;
    this.reverse = true;
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }

  @Override
  public void applyTransformation(float interpolatedTime, Transformation transformation) {
    float degrees = StringUtils.interpolate(this.toDegrees, this.fromDegrees, interpolatedTime, this.fromDegrees);

    final Camera camera = this.camera;
    final Matrix matrix = transformation.getMatrix();

    // save and restore keep each frame's translate and rotate from piling up on the shared camera.
    camera.save();
    if (this.reverse)
      camera.translate(0, 0, this.depth * interpolatedTime);
    else
      camera.translate(0, 0, this.depth * (1f - interpolatedTime));
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    camera.restore();
    // Moving the pivot to the origin first and back afterwards makes the rotation turn about
    // (centerX, centerY) instead of the view's top-left corner.
    matrix.preTranslate(-this.centerX, -this.centerY);
    matrix.postTranslate(this.centerX, this.centerY);
  }
}
