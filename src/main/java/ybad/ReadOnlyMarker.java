package ybad;

// 只读集合的标记
public interface ReadOnlyMarker {
}
