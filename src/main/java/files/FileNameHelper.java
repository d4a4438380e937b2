package files;

/**
 * Public entry point; its static helpers are inherited from FileNameBase.
 */
public abstract class FileNameHelper extends FileNameBase {}
