package androidx.core.app;

/**
 * The app's JobIntentService base of the extended push services (not part of androidx core); as
 * SafeJobIntentService, a failing dequeue drops the work item.
 */
public abstract class XSafeJobIntentService extends SafeJobIntentService {
}
