/*
 * Immutable particle size with value equality over its dp size, mass and mass variance. Both
 * constructors end in the three-argument one, which rejects zero mass.
 */
package app.physics;

/**
 * 粒子大小描述：尺寸（dp）、质量及质量抖动范围。
 */
public final class ParticleSize {
    public final int sizeInDp;

    public final float mass;

    public final float massVariance;

    static {
        new ParticleSize(6, 4f, 4);
        new ParticleSize(8, 0f, 6);
        new ParticleSize(10, 6f, 4);
    }


    /**
     * Any mass comparing equal to 0f, including -0f, throws IllegalArgumentException. NaN passes
     * because NaN != 0f is true.
     */
    public ParticleSize(
            float mass,
            float massVariance,
            int sizeInDp) {
        this.sizeInDp = sizeInDp;
        this.mass = mass;
        this.massVariance = massVariance;

        boolean condition = mass != 0f;
        if (!condition) {
            String message = "mass=" + mass + " must be != 0";
            throw new IllegalArgumentException(message.toString());
        }
    }

    // mask 为默认值掩码：位 2 表示使用默认质量 5，位 4 表示使用默认抖动 0.2
    public ParticleSize(int sizeInDp, float mass, int mask) {
        // An int first argument selects this overload over the float one. Example: (8, 0f, 6) sets
        // both bits, giving mass 5 and variance 0.2. (6, 4f, 4) keeps mass 4 with variance 0.2.
        // Without bit 4 the variance is 0, and mass 0f without bit 2 throws.
        this(((mask & 2) != 0 ? 5f : mass),
                ((mask & 4) != 0 ? 0.2f : 0f
                ),
                sizeInDp);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParticleSize)) return false;

        ParticleSize sz = (ParticleSize) other;
        if (this.sizeInDp != sz.sizeInDp) return false;
        if (Float.compare(this.mass, sz.mass) != 0) return false;
        return Float.compare(this.massVariance, sz.massVariance) == 0;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(sizeInDp);
        result = 31 * result + Float.hashCode(mass);
        result = 31 * result + Float.hashCode(massVariance);
        return result;
    }


    @Override
    public String toString() {
        return "Size(sizeInDp=" + sizeInDp + ", mass=" + mass + ", massVariance=" + massVariance + ")";
    }
}
