package unnamed;

import android.graphics.PointF;

import java.util.List;

/** One cell of a template. */
public class vb {

	/** The cell's points, fractions of the template. */
	public List<PointF> a;
	/** One inward direction per point, such as (1,1) at a top-left corner. */
	public List<PointF> b;
}
