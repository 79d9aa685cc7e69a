package unnamed;

import java.util.List;

/** A template: its cells and its width/height. */
public class vc {

	public List<vb> a;
	public float c;
}
