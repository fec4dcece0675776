// Stand-in for the GPU image-filter library's layer: what a filter renders with.
package app.layer;

public abstract class Layer {
}
