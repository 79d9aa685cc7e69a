package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

/** What TRoundImageViewLayout draws. */
public class apg {

	/** The cells' points in pixels. */
	public List<List<Point>> a;
	/** One inward direction per point. */
	public List<List<PointF>> b;
	/** Photo i fills cell i. */
	public List<Bitmap> d;
	/** The padding between cells. */
	public int e;
	/** The starting frame along the view's borders. */
	public int f;

	public apg(List<List<Point>> a, List<List<PointF>> b, List<Bitmap> d, int g, boolean h, boolean i, float j) {
		this.a = a;
		this.b = b;
		this.d = d;
	}

	public void a(int e) {
		this.e = e;
	}

	public void c(int f) {
		this.f = f;
	}
}
