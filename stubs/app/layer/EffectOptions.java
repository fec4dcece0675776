// Stand-in for the GPU image-filter library's zoom blur options: the blur amount, 0 to 5.
package app.layer;

public class EffectOptions extends Layer {
    private float amount;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
