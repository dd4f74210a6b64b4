package unnamed;

/**
 * Posted when the launch's eCPM upload has ended.
 */
public class EcpmUploadEvent {
}
