/*
 * Maps a 0–100 progress value onto a layer's effect amount. When the layer implements
 * EffectOptions, the constructor binds a zoom effect to it, and applyProgress forwards each value
 * to it; for any other layer applyProgress does nothing.
 */
package app.effect;

import app.layer.EffectOptions;
import app.layer.Layer;

public class PageEffectController {

    private final Effect effect;
    private abstract class Effect {
        private Layer target;

        public Effect withTarget(Layer target) {
            this.target = target;
            return this;
        }

        public Layer getTarget() {
            return target;
        }

        public abstract void apply(int progress);

        protected float interpolate(int progress, float start, float end) {
            float range = end - start;
            // Linear interpolation: progress 50 between 0 and 5 gives 0 + 5 * 50 / 100 = 2.5;
            // progress is not clamped, so 120 gives 6.
            return start + range * progress / 100;
        }
    }

    private class ZoomEffect extends Effect {

        @Override
        public void apply(int progress) {
            float amount = interpolate(progress, 0.0f, 5.0f);
            // Set the amount value to the target
            ((EffectOptions) getTarget()).setAmount(amount);
        }
    }

    public PageEffectController(Layer target){
        if(target instanceof EffectOptions) {
            effect = new ZoomEffect().withTarget(target);
        } else {
            effect = null;
        }
    }

    public void applyProgress(int progress) {
        if(effect != null) {
            effect.apply(progress);
        }
    }

}
