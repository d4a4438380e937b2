/*
 * Combines the success, failure and cancel callbacks into one listener type.
 */
package app.tasks;

interface TaskListener extends OnSuccessListener, OnFailureListener, OnCanceledListener {
}
