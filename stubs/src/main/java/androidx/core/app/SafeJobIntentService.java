package androidx.core.app;

/**
 * The app's JobIntentService base (not part of androidx core): a work item whose dequeue fails
 * with a SecurityException (a known platform fault) is dropped instead of crashing the service.
 */
public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
