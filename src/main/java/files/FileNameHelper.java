package files;

/**
 * Public entry point; its static helpers are inherited from FileNameBase and FileUtilsBase.
 */
public abstract class FileNameHelper extends FileNameBase {}
