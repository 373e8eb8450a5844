package app.resources;

/**
 * Holds only static int arrays and has no methods, so callers reach each array through the class
 * name; being abstract, the class itself cannot be instantiated.
 */
public abstract class AttributeIds
{
	/**
	 * Zero-length array, as are emptyAttrsE, I, J, N, Q, R, U, W, X and Y, so any index into them
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final int[] emptyAttrsA = new int[] {};
	public static final int[] pressedStateAttrs = new int[] {16842931};
	public static final int[] checkableAttrs = new int[] {16843071};
	/**
	 * Every non-empty array here lists its values in ascending order; for example, these six
	 * entries run from 2130968656 up to 2130970003.
	 */
	public static final int[] layoutAttrs = new int[] {
		2130968656, 2130968663,
		2130968821, 2130969143,
		2130969848, 2130970003
	};

	public static final int[] emptyAttrsE = new int[] {};
	public static final int[] gradientAttrs = new int[] {
		16843033, 2130969754,
		2130969986, 2130969987
	};
	public static final int[] colorAttrs = new int[] {
		16843074, 2130969975,
		2130969976, 2130969977
	};
	/**
	 * With seven entries, this is the longest array, indexed 0 to 6.
	 */
	public static final int[] textAppearanceAttrs = new int[] {
		16842804, 16843117, 16843118,
		16843119, 16843120,
		16843666, 16843667
	};

	public static final int[] emptyAttrsI = new int[] {};
	public static final int[] emptyAttrsJ = new int[] {};
	public static final int[] customAttrs = new int[] {
		2130968625
	};
	public static final int[] marginAttrs = new int[] {
		16843016, 2130968766,
		2130968767, 2130968768
	};
	public static final int[] paddingAttrs = new int[] {
		16843015, 2130968735,
		2130968744, 2130968745
	};
	
	public static final int[] emptyAttrsN = new int[] {};
	public static final int[] dimensionAttrs = new int[] {
		16843436, 16843437
	};
	/**
	 * A value may appear in more than one array: 16842960 is in both borderAttrs and sliderAttrs,
	 * and 16843126 is in both iconAttrs and backgroundAttrs.
	 */
	public static final int[] borderAttrs = new int[] {
		16842766, 16842960,
		16843156, 16843230,
		16843231, 16843232
	};

	public static final int[] emptyAttrsQ = new int[] {};
	public static final int[] emptyAttrsR = new int[] {};
	public static final int[] iconAttrs = new int[] {
		16843126, 16843465, 2130969571
	};
	public static final int[] shapeAttrs = new int[] {
		2130969573, 2130969579
	};

	public static final int[] emptyAttrsU = new int[] {};
	public static final int[] backgroundAttrs = new int[] {
		16842930, 16843126, 16843131,
		16843362, 2130969611
	};

	public static final int[] emptyAttrsW = new int[] {};
	public static final int[] emptyAttrsX = new int[] {};
	public static final int[] emptyAttrsY = new int[] {};
	public static final int[] sizeAttrs = new int[] {
		16842752, 16842970,
		2130969575, 2130969578,
		2130969959
	};
	
	public static final int[] accessibilityAttrs = new int[] {
		16842964, 2130968665, 2130968666
	};
	/**
	 * Three entries, indexed 0 to 2, ending the class.
	 */
	public static final int[] sliderAttrs = new int[] {
		16842960, 16842994, 16842995
	};
}
