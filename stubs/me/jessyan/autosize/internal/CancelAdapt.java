// Stand-in for AutoSize's CancelAdapt: the marker for screens AutoSize leaves alone; this host changes no density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
