/*
 * Turns chains of linked widgets into rows of a LinearSystem. applyChains picks the root's
 * horizontal or vertical chain array and an anchor offset, runs solve() on each ChainInfo, and
 * hands the chains it selects to applyChainRun. applyChainRun first walks the chain from its head
 * and adds link rows between neighbours. It then closes the tail, ties the sizes of weighted
 * match-constraint widgets together, and adds centering rows chosen by the chain style read from
 * outputHead. Every row goes into the shared system and nothing is returned, so calling it twice
 * for one chain adds its rows twice.
 */
package unnamed;

import java.util.ArrayList;

import unnamed.ConstraintWidget.DimensionBehaviour;

public class ChainConstraintSolver {

  /**
   * Expects chainInfo.solve() to have run already, which applyChains ensures. The begin anchor of
   * each widget is mListAnchors[offset] and its end anchor is mListAnchors[offset + 1]. With
   * offset 0 these are slots 0 and 1; with offset 2 they are slots 2 and 3.
   */
  public static void applyChainRun(final LayoutHost root, final LinearSystem system, final int orientation, int offset, final ChainInfo chainInfo) {
    final ConstraintWidget first = chainInfo.head;
    final ConstraintWidget last = chainInfo.lastWidget;
    final ConstraintWidget firstVisibleWidget = chainInfo.firstVisibleWidget;
    final ConstraintWidget lastVisibleWidget = chainInfo.lastVisibleWidget;
    final ConstraintWidget firstMatchConstraintsWidget = chainInfo.outputHead;
    float totalWeight = chainInfo.totalWeight;
    // When the root wraps content along this orientation, each widget's begin is kept at or after
    // the root's begin (see the loop). The root's end is also kept at or after the last widget's
    // end plus its margin.
    final boolean containerWrapContent = root.mListDimensionBehaviors[orientation] == DimensionBehaviour.WRAP_CONTENT;
    boolean horizontalSpread = false;
    boolean horizontalPacked = false;
    boolean verticalSpread = false;
    // The style is taken from outputHead, not from head. Style 0 sets horizontalSpread, 1 sets
    // horizontalPacked and 2 sets verticalSpread. Any other value leaves all three false, so only
    // the link, tail and weight rows are added.
    if (orientation == 0) {
      final int style = firstMatchConstraintsWidget.mHorizontalChainStyle;
      horizontalSpread = style == 0;
      horizontalPacked = style == 1;
      verticalSpread = style == 2;
    } else {
      final int style = firstMatchConstraintsWidget.mVerticalChainStyle;
      horizontalSpread = style == 0;
      horizontalPacked = style == 1;
      verticalSpread = style == 2;
    }
    ConstraintWidget widget = first;
    boolean done = false;
    while (!done) {
      final ConstraintAnchor begin = widget.mListAnchors[offset];
      // The base strength is 4, or 1 in the verticalSpread style. Later steps raise it to 8 for
      // inner widgets of that style and to 5 for a qualifying match-constraint widget.
      int strength = verticalSpread ? 1 : 4;
      final int margin = begin.getMargin();
      final boolean mcParent = widget.mListDimensionBehaviors[orientation] == DimensionBehaviour.MATCH_CONSTRAINT && widget.mResolvedMatchConstraintDefault[orientation] == 0;
      final ConstraintAnchor beginTarget = begin.mTarget;
      // For every widget after the head, margin2 adds the target anchor's margin to the widget's
      // own begin margin. For example, a begin margin of 8 facing a previous end margin of 4 gives
      // 12, while the head keeps 8.
      int margin2 = margin;
      if (beginTarget != null) {
        margin2 = margin;
        if (widget != first) {
          margin2 = margin + beginTarget.getMargin();
        }
      }
      if (verticalSpread && widget != first && widget != firstVisibleWidget) {
        strength = 8;
      }
      final ConstraintAnchor mTarget = begin.mTarget;
      if (mTarget != null) {
        if (widget == firstVisibleWidget) {
          // The first visible widget gets its lower bound at strength 6 and every other widget at
          // strength 8. The equality below then pulls toward the exact gap.
          system.addGreaterThan(begin.mSolverVariable, mTarget.mSolverVariable, margin2, 6);
        } else {
          system.addGreaterThan(begin.mSolverVariable, mTarget.mSolverVariable, margin2, 8);
        }
        // mcParent marks a match-constraint widget whose resolved default is 0. Outside the
        // verticalSpread style it uses strength 5 for the equality.
        if (mcParent && !verticalSpread) {
          strength = 5;
        }
        int strength2 = strength;
        if (widget == firstVisibleWidget) {
          strength2 = strength;
          if (verticalSpread) {
            strength2 = strength;
            if (widget.h0(orientation)) {
              strength2 = 5;
            }
          }
        }
        system.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin2, strength2);
      }
      if (containerWrapContent) {
        // A visible match-constraint widget gets end >= begin, so its size along this axis stays
        // non-negative inside a wrapping root.
        if (widget.getVisibility() != 8 && widget.mListDimensionBehaviors[orientation] == DimensionBehaviour.MATCH_CONSTRAINT) {
          final ConstraintAnchor[] mListAnchors = widget.mListAnchors;
          system.addGreaterThan(mListAnchors[offset + 1].mSolverVariable, mListAnchors[offset].mSolverVariable, 0, 5);
        }
        system.addGreaterThan(widget.mListAnchors[offset].mSolverVariable, root.mListAnchors[offset].mSolverVariable, 0, 8);
      }
      // The walk steps to the owner of this widget's end target only if that owner's begin anchor
      // targets back at this widget. A one-way link, or an end with no target, ends the walk with
      // widget set to null.
      final ConstraintAnchor mTarget2 = widget.mListAnchors[offset + 1].mTarget;
      final ConstraintWidget constraintWidget = null;
      ConstraintWidget mOwner;
      if (mTarget2 != null) {
        mOwner = mTarget2.mOwner;
        final ConstraintAnchor mTarget3 = mOwner.mListAnchors[offset].mTarget;
        if (mTarget3 == null || mTarget3.mOwner != widget) {
          mOwner = null;
        }
      } else {
        mOwner = null;
      }
      if (mOwner != null) {
        widget = mOwner;
      } else {
        done = true;
        widget = constraintWidget;
      }
    }
    // The tail is handled only when some widget is visible and the last widget's end is connected.
    // The last visible widget's end is then kept at or before the last widget's end target, less
    // its own margin, at strength 6.
    if (lastVisibleWidget != null) {
      final ConstraintAnchor constraintAnchor = last.mListAnchors[offset + 1];
      final ConstraintAnchor mTarget4 = constraintAnchor.mTarget;
      if (mTarget4 != null) {
        final ConstraintAnchor constraintAnchor2 = lastVisibleWidget.mListAnchors[offset + 1];
        final boolean b2 = lastVisibleWidget.mListDimensionBehaviors[orientation] == DimensionBehaviour.MATCH_CONSTRAINT && lastVisibleWidget.mResolvedMatchConstraintDefault[orientation] == 0;
        final ConstraintAnchor mTarget5 = constraintAnchor2.mTarget;
        // If the last visible widget's end points at the root, it is also pinned there by
        // equality. This uses strength 5 for a qualifying match-constraint widget outside
        // verticalSpread, and strength 4 in the verticalSpread style.
        if (b2 && !verticalSpread && mTarget5.mOwner == root) {
          system.addEquality(constraintAnchor2.mSolverVariable, mTarget5.mSolverVariable, -constraintAnchor2.getMargin(), 5);
        } else if (verticalSpread && mTarget5.mOwner == root) {
          system.addEquality(constraintAnchor2.mSolverVariable, constraintAnchor2.mTarget.mSolverVariable, -constraintAnchor2.getMargin(), 4);
        }
        system.addLowerThan(constraintAnchor2.mSolverVariable, constraintAnchor.mTarget.mSolverVariable, -constraintAnchor2.getMargin(), 6);
      }
    }
    if (containerWrapContent) {
      final ConstraintAnchor constraintAnchor3 = root.mListAnchors[offset + 1];
      final ConstraintAnchor constraintAnchor4 = last.mListAnchors[offset + 1];
      system.addGreaterThan(constraintAnchor3.mSolverVariable, constraintAnchor4.mSolverVariable, constraintAnchor4.getMargin(), 8);
    }
    final ArrayList<ConstraintWidget> matchWidgets = chainInfo.matchWidgets;
    if (matchWidgets != null) {
      final int size = matchWidgets.size();
      // Sizes are tied only when two or more match widgets exist; a single one has nothing to pair
      // with.
      if (size > 1) {
        // In a chain with a left bound that is not bounded, totalWeight becomes matchCount. For
        // example, three match widgets with unset weights each count as 1 against a total of 3.
        if (chainInfo.hasLeftBound && !chainInfo.isBounded) {
          totalWeight = chainInfo.matchCount;
        }
        float prevWeight = 0.0f;
        ConstraintWidget prevWidget = null;
        for (int i = 0; i < size; ++i) {
          final ConstraintWidget constraintWidget2 = matchWidgets.get(i);
          float weight = constraintWidget2.mWeight[orientation];
          // A negative weight means it is unset. In a bounded chain such a widget is held at zero
          // size with strength 4 and left out of the weighting; otherwise it is weighted 1.
          if (weight < 0.0f) {
            if (chainInfo.isBounded) {
              final ConstraintAnchor[] mListAnchors2 = constraintWidget2.mListAnchors;
              system.addEquality(mListAnchors2[offset + 1].mSolverVariable, mListAnchors2[offset].mSolverVariable, 0, 4);
              continue;
            }
            weight = 1.0f;
          }
          // A zero-weight widget is held at zero size with strength 8 and does not become
          // prevWidget. The next weighted widget therefore pairs with the last non-zero one.
          if (weight == 0.0f) {
            final ConstraintAnchor[] mListAnchors3 = constraintWidget2.mListAnchors;
            system.addEquality(mListAnchors3[offset + 1].mSolverVariable, mListAnchors3[offset].mSolverVariable, 0, 8);
          } else {
            // Each weighted widget after the first gets one row with the previous weighted widget,
            // built from both weights, totalWeight and the begin and end variables of both
            // widgets. The rows link all weighted widgets in sequence.
            if (prevWidget != null) {
              final SolverVariable solverVariable = prevWidget.mListAnchors[offset].mSolverVariable;
              final SolverVariable solverVariable2 = prevWidget.mListAnchors[offset + 1].mSolverVariable;
              final SolverVariable solverVariable3 = constraintWidget2.mListAnchors[offset].mSolverVariable;
              final SolverVariable solverVariable4 = constraintWidget2.mListAnchors[offset + 1].mSolverVariable;
              final ArrayRow row = system.createRow();
              row.createRowEqualMatchDimensions(prevWeight, totalWeight, weight, solverVariable, solverVariable2, solverVariable3, solverVariable4);
              system.addConstraint(row);
            }
            prevWeight = weight;
            prevWidget = constraintWidget2;
          }
        }
      }
    }
    // This branch covers a single visible widget, or the verticalSpread style. It adds one
    // centering row, at strength 7 and with outputHead's bias for this orientation, between the
    // head's begin target and the last widget's end target. The row is added only if both targets
    // exist.
    if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || verticalSpread)) {
      final ConstraintAnchor constraintAnchor5 = first.mListAnchors[offset];
      final ConstraintAnchor constraintAnchor6 = last.mListAnchors[offset + 1];
      final ConstraintAnchor mTarget6 = constraintAnchor5.mTarget;
      SolverVariable mSolverVariable;
      if (mTarget6 != null) {
        mSolverVariable = mTarget6.mSolverVariable;
      } else {
        mSolverVariable = null;
      }
      final ConstraintAnchor mTarget7 = constraintAnchor6.mTarget;
      SolverVariable mSolverVariable2;
      if (mTarget7 != null) {
        mSolverVariable2 = mTarget7.mSolverVariable;
      } else {
        mSolverVariable2 = null;
      }
      final ConstraintAnchor constraintAnchor7 = firstVisibleWidget.mListAnchors[offset];
      ConstraintAnchor constraintAnchor8 = constraintAnchor6;
      // If there is no last visible widget, the last widget's own end anchor is used.
      if (lastVisibleWidget != null) {
        constraintAnchor8 = lastVisibleWidget.mListAnchors[offset + 1];
      }
      if (mSolverVariable != null && mSolverVariable2 != null) {
        float bias;
        if (orientation == 0) {
          bias = firstMatchConstraintsWidget.mHorizontalBiasPercent;
        } else {
          bias = firstMatchConstraintsWidget.mVerticalBiasPercent;
        }
        system.addCentering(constraintAnchor7.mSolverVariable, mSolverVariable, constraintAnchor7.getMargin(), bias, mSolverVariable2, constraintAnchor8.mSolverVariable, constraintAnchor8.getMargin(), 7);
      }
    } else if (horizontalSpread && firstVisibleWidget != null) {
      // In style 0, each visible widget is centered at bias 0.5 between the end of the previous
      // visible widget and the begin of the next visible one. The first visible widget uses the
      // head's begin target and the last visible widget uses the last widget's end target.
      final int matchCount = chainInfo.matchCount;
      // allMatchConstraint holds when loopCount equals a positive matchCount. It raises the
      // centering strength from 5 to 8.
      boolean allMatchConstraint = chainInfo.loopCount == matchCount && matchCount > 0;
      ConstraintWidget firstMatchConstraintsWidget2 = firstVisibleWidget;
      ConstraintWidget next;

      for (ConstraintWidget widget2 = firstMatchConstraintsWidget2; widget2 != null; widget2 = next) {
        // skip gone widgets
        for (next = widget2.mNextChainWidget[orientation]; next != null && next.getVisibility() == 8; next = next.mNextChainWidget[orientation]) {
        }

        // A widget with no visible successor gets a row only if it is the last visible widget.
        if (next != null || widget2 == lastVisibleWidget) {
          ConstraintAnchor constraintAnchor9 = widget2.mListAnchors[offset];
          SolverVariable mSolverVariable3 = constraintAnchor9.mSolverVariable;
          ConstraintAnchor mTarget8 = constraintAnchor9.mTarget;
          SolverVariable mSolverVariable4;
          if (mTarget8 != null) {
            mSolverVariable4 = mTarget8.mSolverVariable;
          } else {
            mSolverVariable4 = null;
          }

          // firstMatchConstraintsWidget2 holds the previous visible widget, so gone widgets in
          // between are bridged. For the first visible widget the left side is the head's begin
          // target instead.
          if (firstMatchConstraintsWidget2 != widget2) {
            mSolverVariable4 = firstMatchConstraintsWidget2.mListAnchors[offset + 1].mSolverVariable;
          } else if (widget2 == firstVisibleWidget) {
            mTarget8 = first.mListAnchors[offset].mTarget;
            if (mTarget8 != null) {
              mSolverVariable4 = mTarget8.mSolverVariable;
            } else {
              mSolverVariable4 = null;
            }
          }

          int margin3 = constraintAnchor9.getMargin();
          int margin4 = widget2.mListAnchors[offset + 1].getMargin();
          SolverVariable solverVariable7;
          if (next != null) {
            constraintAnchor9 = next.mListAnchors[offset];
            solverVariable7 = constraintAnchor9.mSolverVariable;
          } else {
            constraintAnchor9 = last.mListAnchors[offset + 1].mTarget;
            if (constraintAnchor9 != null) {
              solverVariable7 = constraintAnchor9.mSolverVariable;
            } else {
              solverVariable7 = null;
            }
          }

          SolverVariable mSolverVariable5 = widget2.mListAnchors[offset + 1].mSolverVariable;
          int margin5 = margin4;
          if (constraintAnchor9 != null) {
            margin5 = margin4 + constraintAnchor9.getMargin();
          }

          // The left margin adds the previous visible widget's end margin to this widget's begin
          // margin, for example 8 + 4 = 12. The first visible widget keeps only its own begin
          // margin.
          int margin6 = margin3 + firstMatchConstraintsWidget2.mListAnchors[offset + 1].getMargin();
          if (mSolverVariable3 != null && mSolverVariable4 != null && solverVariable7 != null && mSolverVariable5 != null) {
            if (widget2 == firstVisibleWidget) {
              margin6 = firstVisibleWidget.mListAnchors[offset].getMargin();
            }

            // The right margin adds the next widget's begin margin to this widget's end margin.
            // The last visible widget keeps only its own end margin.
            int end = margin5;
            if (widget2 == lastVisibleWidget) {
              end = lastVisibleWidget.mListAnchors[offset + 1].getMargin();
            }

            int strength3;
            if (allMatchConstraint) {
              strength3 = 8;
            } else {
              strength3 = 5;
            }

            system.addCentering(mSolverVariable3, mSolverVariable4, margin6, 0.5F, solverVariable7, mSolverVariable5, end, strength3);
          }
        }

        // A gone widget never becomes the previous widget for its successor.
        if (widget2.getVisibility() != 8) {
          firstMatchConstraintsWidget2 = widget2;
        }
      }
    } else if (horizontalPacked && firstVisibleWidget != null) {
      // In style 1, only the inner visible widgets are centered in the loop below. The first and
      // last visible widgets are then pinned to the chain's outer targets at strength 5, or
      // centered between those targets when there is a single visible widget.
      final int matchCount = chainInfo.matchCount;
      boolean allMatchConstraint = chainInfo.loopCount == matchCount && matchCount > 0;
      ConstraintWidget constraintWidget5 = firstVisibleWidget;
      ConstraintWidget constraintWidget3;
      for (ConstraintWidget constraintWidget6 = firstVisibleWidget; constraintWidget6 != null; constraintWidget6 = constraintWidget3) {
        // skip gone widgets
        for (constraintWidget3 = constraintWidget6.mNextChainWidget[orientation]; constraintWidget3 != null && constraintWidget3.getVisibility() == 8; constraintWidget3 = constraintWidget3.mNextChainWidget[orientation]) {
        }
        // The first and last visible widgets are skipped here; the steps after the loop handle
        // them.
        if (constraintWidget6 != firstVisibleWidget && constraintWidget6 != lastVisibleWidget && constraintWidget3 != null) {
          // reaching the last visible widget also ends the loop
          if (constraintWidget3 == lastVisibleWidget) {
            // Setting the next widget to null also ends the loop. The else branch then uses the
            // last visible widget's begin as the right side and this widget's own end as the far
            // variable.
            constraintWidget3 = null;
          }
          final ConstraintAnchor constraintAnchor10 = constraintWidget6.mListAnchors[offset];
          final SolverVariable mSolverVariable6 = constraintAnchor10.mSolverVariable;
          final SolverVariable mSolverVariable7 = constraintWidget5.mListAnchors[offset + 1].mSolverVariable;
          final int margin8 = constraintAnchor10.getMargin();
          final int margin9 = constraintWidget6.mListAnchors[offset + 1].getMargin();
          ConstraintAnchor constraintAnchor11;
          SolverVariable mSolverVariable9;
          SolverVariable mSolverVariable10;
          if (constraintWidget3 != null) {
            constraintAnchor11 = constraintWidget3.mListAnchors[offset];
            mSolverVariable9 = constraintAnchor11.mSolverVariable;
            final ConstraintAnchor mTarget9 = constraintAnchor11.mTarget;
            if (mTarget9 != null) {
              mSolverVariable10 = mTarget9.mSolverVariable;
            } else {
              mSolverVariable10 = null;
            }
          } else {
            constraintAnchor11 = lastVisibleWidget.mListAnchors[offset];
            if (constraintAnchor11 != null) {
              mSolverVariable9 = constraintAnchor11.mSolverVariable;
            } else {
              mSolverVariable9 = null;
            }
            mSolverVariable10 = constraintWidget6.mListAnchors[offset + 1].mSolverVariable;
          }
          int n = margin9;
          if (constraintAnchor11 != null) {
            n = margin9 + constraintAnchor11.getMargin();
          }
          // The left margin is this widget's begin margin plus the previous visible widget's end
          // margin.
          final int margin10 = margin8 + constraintWidget5.mListAnchors[offset + 1].getMargin();
          int strength4;
          if (allMatchConstraint) {
            strength4 = 8;
          } else {
            strength4 = 4;
          }
          if (mSolverVariable6 != null && mSolverVariable7 != null && mSolverVariable9 != null && mSolverVariable10 != null) {
            system.addCentering(mSolverVariable6, mSolverVariable7, margin10, 0.5f, mSolverVariable9, mSolverVariable10, n, strength4);
          }
        }
        if (constraintWidget6.getVisibility() != 8) {
          constraintWidget5 = constraintWidget6;
        }
      }
      ConstraintAnchor constraintAnchor12 = firstVisibleWidget.mListAnchors[offset];
      ConstraintAnchor mTarget10 = first.mListAnchors[offset].mTarget;
      final ConstraintAnchor constraintAnchor13 = lastVisibleWidget.mListAnchors[offset + 1];
      ConstraintAnchor constraintAnchor14 = last.mListAnchors[offset + 1].mTarget;
      // With two or more visible widgets, the first visible begin equals the head's target plus
      // its margin. A single visible widget is instead centered at 0.5 when both outer targets
      // exist.
      if (mTarget10 != null && firstVisibleWidget != lastVisibleWidget) {
        system.addEquality(constraintAnchor12.mSolverVariable, mTarget10.mSolverVariable, constraintAnchor12.getMargin(), 5);
      } else if (mTarget10 != null && constraintAnchor14 != null) {
        system.addCentering(constraintAnchor12.mSolverVariable, mTarget10.mSolverVariable, constraintAnchor12.getMargin(), 0.5f, constraintAnchor13.mSolverVariable, constraintAnchor14.mSolverVariable, constraintAnchor13.getMargin(), 5);
      }
      // The last visible end sits its own margin before the last widget's end target.
      if (constraintAnchor14 != null && firstVisibleWidget != lastVisibleWidget) {
        system.addEquality(constraintAnchor13.mSolverVariable, constraintAnchor14.mSolverVariable, -constraintAnchor13.getMargin(), 5);
      }
    }
    // For styles 0 and 1 with at least two visible widgets, one more centering row spans from the
    // first visible begin to the last visible end at strength 5.
    if ((horizontalSpread || horizontalPacked) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
      final ConstraintAnchor constraintAnchor15 = firstVisibleWidget.mListAnchors[offset];
      ConstraintWidget constraintWidget9;
      if ((constraintWidget9 = lastVisibleWidget) == null) {
        constraintWidget9 = firstVisibleWidget;
      }
      final ConstraintAnchor constraintAnchor16 = constraintWidget9.mListAnchors[offset + 1];
      final ConstraintAnchor mTarget12 = constraintAnchor15.mTarget;
      SolverVariable mSolverVariable11;
      if (mTarget12 != null) {
        mSolverVariable11 = mTarget12.mSolverVariable;
      } else {
        mSolverVariable11 = null;
      }
      final ConstraintAnchor mTarget11 = constraintAnchor16.mTarget;
      SolverVariable mSolverVariable12;
      if (mTarget11 != null) {
        mSolverVariable12 = mTarget11.mSolverVariable;
      } else {
        mSolverVariable12 = null;
      }
      // If gone widgets follow the last visible one, the right bound comes from the last widget's
      // end target instead.
      if (last != constraintWidget9) {
        final ConstraintAnchor constraintAnchor17 = last.mListAnchors[offset + 1].mTarget;
        if (constraintAnchor17 != null) {
          mSolverVariable12 = constraintAnchor17.mSolverVariable;
        } else {
          mSolverVariable12 = null;
        }
      }
      ConstraintAnchor constraintAnchor18 = constraintAnchor16;
      if (firstVisibleWidget == constraintWidget9) {
        constraintAnchor18 = firstVisibleWidget.mListAnchors[offset + 1];
      }
      if (mSolverVariable11 != null && mSolverVariable12 != null) {
        system.addCentering(constraintAnchor15.mSolverVariable, mSolverVariable11, constraintAnchor15.getMargin(), 0.5f, mSolverVariable12, constraintAnchor18.mSolverVariable, constraintWidget9.mListAnchors[offset + 1].getMargin(), 5);
      }
    }
  }

  /**
   * When n is 0 the horizontal chains are used with offset 0; otherwise the vertical chains are
   * used with offset 2. solve() runs on every chain, but rows are added only for chains whose head
   * is in list. A null list selects all chains.
   */
  public static void applyChains(final LayoutHost root, final LinearSystem system, final ArrayList<ConstraintWidget> list, final int n) {
    int offset;
    int n3;
    ChainInfo[] array;
    if (n == 0) {
      n3 = root.horizontalChainsSize;
      array = root.horizontalChainsArray;
      offset = 0;
    } else {
      n3 = root.verticalChainsSize;
      array = root.verticalChainsArray;
      offset = 2;
    }
    for (int index = 0; index < n3; ++index) {
      final ChainInfo solve = array[index];
      solve.solve();
      if (list == null || list.contains(solve.head)) {
        applyChainRun(root, system, n, offset, solve);
      }
    }
  }
}
