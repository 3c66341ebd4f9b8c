package app.upload;

/**
 * Adds no members and only gives l8.a_2 a name in this package.
 */
public interface UploadCallbackContract extends l8.a_2 {
}
