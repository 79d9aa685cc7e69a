package wantu.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.apg;

/**
 * Draws photo i in cell i of a template, centre-cropped and clipped to the cell's polygon, with a
 * gap between cells, a frame along the view's borders and rounded corners.
 */
public class TRoundImageViewLayout extends View {

	private apg mInfo;
	private int mEdge;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TRoundImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
	}

	public void configByInfo(apg info) {
		mInfo = info;
		mEdge = info.f;
		invalidate();
	}

	/** A frame of edge pixels along the view's borders where no photo shows. */
	public void changeViewEdge(int edge) {
		mEdge = edge;
		invalidate();
	}

	/** Rounds every cell's corners with that radius. */
	public void changeViewCorner(int corner) {
		mPaint.setPathEffect(corner > 0 ? new CornerPathEffect(corner) : null);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mInfo == null) {
			return;
		}
		// The cells are laid out in the room inside the frame, then each point moves inward along
		// its direction by the padding.
		float scaleX = (getWidth() - 2f * mEdge) / getWidth();
		float scaleY = (getHeight() - 2f * mEdge) / getHeight();
		for (int i = 0; i < mInfo.a.size() && i < mInfo.d.size(); i++) {
			List<Point> points = mInfo.a.get(i);
			List<PointF> directions = mInfo.b.get(i);
			Path path = new Path();
			for (int j = 0; j < points.size(); j++) {
				float x = mEdge + points.get(j).x * scaleX + directions.get(j).x * mInfo.e;
				float y = mEdge + points.get(j).y * scaleY + directions.get(j).y * mInfo.e;
				if (j == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			path.close();

			Bitmap bitmap = mInfo.d.get(i);
			RectF cell = new RectF();
			path.computeBounds(cell, true);
			float scale = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(cell.centerX() - bitmap.getWidth() * scale / 2, cell.centerY() - bitmap.getHeight() * scale / 2);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			mPaint.setShader(shader);
			canvas.drawPath(path, mPaint);
		}
	}
}
