/*
 * Adapts SceneTransition and SceneTransitionSet objects to the FragmentTransitionBase operations,
 * which pass transitions as plain Object and cast them here. Target handling recurses through
 * sets: addTargets and setTargetsInGroup descend into every child and change only leaf transitions
 * that have no targets set by id, name or type. Shared-element targets are swapped by a listener
 * when the transition starts, not when it is set up. Merging builds nested sets whose ordering
 * decides what runs together or in sequence. Epicenters, cancellation and the visibility of
 * outgoing views are wired through callbacks attached to the transition.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class TransitionSupport extends FragmentTransitionBase {

    /**
     * Checks whether the transition has targets set by id, name or type.
     *
     * @param transition The transition to check for targets
     * @return True if the transition has any such targets, false otherwise
     */
    public static boolean hasSetTargets(SceneTransition transition) {
        // True when any of the three lists is non-empty; plain view targets from getTargets are
        // not counted, so callers check those separately.
        return (!FragmentTransitionBase.isNullOrEmpty(transition.getTargetIds())
                || !FragmentTransitionBase.isNullOrEmpty(transition.getTargetNames())
                || !FragmentTransitionBase.isNullOrEmpty(transition.getTargetTypes()));
    }

    @Override
    public void addTarget(Object transition, View view) {
        // A null transition is ignored.
        if (transition != null) {
            ((SceneTransition) transition).addTarget(view);
        }
    }

    @Override
    public void addTargets(Object transition, ArrayList<View> views) {
        // The cast comes before the null check, which works because casting null does not throw.
        SceneTransition sceneTransition = (SceneTransition) transition;
        int numTransitions;
        int i;
        if (sceneTransition == null) {
            return;
        }
        // Sets recurse into each child. A leaf gets every view only when it has no id, name or
        // type targets and no view targets yet, so explicitly targeted transitions keep their own
        // targets.
        if (sceneTransition instanceof SceneTransitionSet) {
            SceneTransitionSet set = (SceneTransitionSet) sceneTransition;
            numTransitions = set.getTransitionCount();
            for (int i2 = 0; i2 < numTransitions; i2++) {
                addTargets(set.getTransitionAt(i2), views);
            }
        } else if (!hasSetTargets(sceneTransition)
                && FragmentTransitionBase.isNullOrEmpty(sceneTransition.getTargets())) {
            numTransitions = views.size();
            for (i = 0; i < numTransitions; i++) {
                sceneTransition.addTarget(views.get(i));
            }
        }
    }

    @Override
    public boolean isTransitionInstance(Object transition) {
        return transition instanceof SceneTransition;
    }

    @Override
    public void setSharedElementTargets(
            Object transition,
            final Object exitingTarget,
            final ArrayList<View> exitingViews,
            final Object enteringTarget,
            final ArrayList<View> enteringViews,
            final Object sharedTarget,
            final ArrayList<View> sharedViews) {
        ((SceneTransition) transition).addListener(new SceneTransitionListenerAdapter() {
            @Override
            public void onTransitionStart(SceneTransition t) {
                // With null newTargets, setTargetsInGroup only removes the listed views from
                // matching leaves and adds nothing.
                if (exitingTarget != null) {
                    TransitionSupport.this.setTargetsInGroup(exitingTarget,
                            exitingViews, null);
                }
                if (enteringTarget != null) {
                    TransitionSupport.this.setTargetsInGroup(enteringTarget,
                            enteringViews, null);
                }
                if (sharedTarget != null) {
                    TransitionSupport.this.setTargetsInGroup(sharedTarget,
                            sharedViews, null);
                }
            }

            @Override
            public void onTransitionEnd(SceneTransition t) {
                // The listener removes itself at the end, so a reused transition does not swap
                // targets again on its next run.
                t.removeListener(this);
            }
        });
    }

    @Override
    public void beginTransition(ViewGroup sceneRoot, Object transition) {
        SceneTransitionManager.beginDelayedTransition(sceneRoot, (SceneTransition) transition);
    }

    @Override
    public void setEpicenterRect(Object transition, final Rect epicenter) {
        // The captured Rect is returned on every request, so later changes the caller makes to it
        // are seen.
        if (transition != null) {
            ((SceneTransition) transition).setEpicenterCallback(new SceneTransition.EpicenterProvider() {
                @Override
                public Rect getEpicenter(SceneTransition transition) {
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setEpicenterView(Object transition, View view) {
        // A null view leaves the epicenter unchanged. Bounds are measured once here, not when the
        // transition asks for them.
        if (view != null) {
            final SceneTransition sceneTransition = (SceneTransition) transition;
            final Rect epicenter = new Rect();
            getBoundsOnScreen(view, epicenter);
            sceneTransition.setEpicenterCallback(new SceneTransition.EpicenterProvider() {
                @Override
                public Rect getEpicenter(SceneTransition transition) {
                    return epicenter;
                }
            });
        }
    }

    /**
     * Swaps views for newTargets in each leaf that has no id, name or type targets and whose view
     * targets match views in size and content. Example: leaf targets [A, B], views [B, A],
     * newTargets [C] give C added, then B and A removed, leaving [C].
     */
    public void setTargetsInGroup(Object transition, ArrayList<View> views,
                                   ArrayList<View> newTargets) {
        SceneTransition sceneTransition = (SceneTransition) transition;
        if (sceneTransition instanceof SceneTransitionSet) {
            SceneTransitionSet set = (SceneTransitionSet) sceneTransition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                SceneTransition child = set.getTransitionAt(i);
                setTargetsInGroup(child, views, newTargets);
            }
        } else if (!hasSetTargets(sceneTransition)) {
            List<View> targets = sceneTransition.getTargets();
            if (targets.size() == views.size() && targets.containsAll(views)) {
                // Null newTargets means nothing is added, only removal.
                int targetCount = newTargets == null ? 0 : newTargets.size();
                for (int i = 0; i < targetCount; i++) {
                    sceneTransition.addTarget(newTargets.get(i));
                }
                for (int i = views.size() - 1; i >= 0; i--) {
                    sceneTransition.removeTarget(views.get(i));
                }
            }
        }
    }

    @Override
    public void setupCancellation(
            Fragment fragment,
            Object transition,
            CancelSignal cancellationSignal,
            final Runnable runnable) {
        final SceneTransition sceneTransition = (SceneTransition) transition;
        // Cancelling the signal cancels the transition.
        cancellationSignal.setCancelListener(new CancelSignal.CancelListener() {
            @Override
            public void onCancel() {
                sceneTransition.cancel();
            }
        });
        sceneTransition.addListener(new SceneTransition.Listener() {

            @Override
            public void onTransitionStart(SceneTransition transition) {
            }

            @Override
            public void onTransitionCancel(SceneTransition transition) {
            }

            @Override
            public void onTransitionEnd(SceneTransition transition) {
                // The runnable runs only from onTransitionEnd; onTransitionCancel does nothing by
                // itself.
                runnable.run();
            }

            @Override
            public void onTransitionPause(SceneTransition transition) {
            }

            @Override
            public void onTransitionResume(SceneTransition transition) {
            }
        });
    }

    @Override
    public void swapTargets(Object transition, View view, ArrayList<View> views) {
        // The cast is to SceneTransitionSet, so a transition that is not a set throws
        // ClassCastException here.
        SceneTransition sceneTransition = (SceneTransitionSet) transition;
        List<View> newTargets = sceneTransition.getTargets();
        // The transition's own target list is changed in place: cleared, then filled with each
        // view and its children, then view itself.
        newTargets.clear();
        final int viewsSize = views.size();
        for (int i = 0; i < viewsSize; i++) {
            FragmentTransitionBase.addViewAndChildren(newTargets, views.get(i));
        }
        newTargets.add(view);
        // view is also appended to the caller's list, which addTargets then hands to the set's
        // children, adding only to leaves with no targets yet.
        views.add(view);
        addTargets(sceneTransition, views);
    }

    @Override
    public void replaceTransitionTargets(Object transition, ArrayList<View> oldTargets,
                                         ArrayList<View> newTargets) {
        SceneTransition sceneTransition = (SceneTransitionSet) transition;
        if (sceneTransition != null) {
            // The set's own targets become newTargets. Then each leaf targeting exactly oldTargets
            // is switched to newTargets.
            sceneTransition.getTargets().clear();
            (sceneTransition).getTargets().addAll(newTargets);
            setTargetsInGroup(sceneTransition, oldTargets, newTargets);
        }
    }

    @Override
    public Object wrapTransition(Object transition) {
        // A null transition stays null. Otherwise it becomes the only child of a new set.
        if (transition == null) {
            return null;
        }

        SceneTransitionSet set = new SceneTransitionSet();
        set.addTransition((SceneTransition) transition);
        return set;
    }

    @Override
    public Object mergeTransitionsTogether(Object transitionOne, Object transitionTwo,
                                           Object transitionThree) {
        SceneTransition transition1 = (SceneTransition) transitionOne;
        SceneTransition transition2 = (SceneTransition) transitionTwo;
        SceneTransition transition3 = (SceneTransition) transitionThree;
        // Two non-null transitions are combined in a new set with ordering 0, together. If only
        // one is non-null it is used alone. If both are null, the result is null.
        if (transition1 != null && transition2 != null) {
            transition1 = new SceneTransitionSet()
                    .addTransition(transition1)
                    .addTransition(transition2)
                    .setOrdering(0);
        } else if (transition1 == null) {
             // Takes transition2, which may itself be null.
             transition1 = transition2 != null ? transition2 : null;
        }
        // A non-null third transition goes into a new set after the combined first two, if there
        // are any. For example, when only transitionThree is non-null, the result is a set holding
        // just it.
        if (transition3 != null) {
            SceneTransitionSet set = new SceneTransitionSet();
            if (transition1 != null) {
                set.addTransition(transition1);
            }
            set.addTransition(transition3);
            return set;
        }

        return transition1;
    }

    @Override
    public Object mergeTransitionsInSequence(Object transitionOne,
            Object transitionTwo, Object transitionThree) {
        // A set is always returned, empty when all three inputs are null. The first two run one
        // after the other (ordering 1); a non-null third runs together with both.
        final SceneTransitionSet transitionSet = new SceneTransitionSet();
        if (transitionOne != null) {
            transitionSet.addTransition((SceneTransition) transitionOne);
        }
        if (transitionTwo != null) {
            transitionSet.addTransition((SceneTransition) transitionTwo);
        }
        transitionSet.setOrdering(1);
        // Example: all three non-null gives an outer set holding the sequential set of one and
        // two, plus three.
        if (transitionThree != null) {
            return new SceneTransitionSet()
                    .addTransition(transitionSet)
                    .addTransition((SceneTransition) transitionThree);
        }
        return transitionSet;
    }

    @Override
    public Object cloneTransition(Object transition) {
        // Null stays null; otherwise the transition's clone is returned.
        return transition != null ? ((SceneTransition) transition).clone() : null;
    }

    @Override
    public void hideOutgoingViews(Object transitionObject,
                                         View sceneRoot, final ArrayList<View> exitingViews) {
        SceneTransition transition = (SceneTransition) transitionObject;
        transition.addListener(new SceneTransition.Listener() {
            @Override
            public void onTransitionStart(SceneTransition transition) {
                // The listener removes itself at start and adds itself straight back, staying
                // attached until the end.
                transition.removeListener(this);
                transition.addListener(this);
            }

            @Override
            public void onTransitionEnd(SceneTransition transition) {
                transition.removeListener(this);
                // Only the end of the transition hides sceneRoot with GONE and sets every exiting
                // view back to VISIBLE; cancel, pause and resume do nothing here.
                sceneRoot.setVisibility(View.GONE);
                final int viewCount = exitingViews.size();
                for (int i = 0; i < viewCount; i++) {
                    exitingViews.get(i).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTransitionCancel(SceneTransition transition) {
            }

            @Override
            public void onTransitionPause(SceneTransition transition) {
            }

            @Override
            public void onTransitionResume(SceneTransition transition) {
            }
        });
    }
}
