/*
 * Vertical layout run for one constraint widget, with nodes for the top (start), bottom (end),
 * baseline and height (dimension). apply must run first: it resolves any height known from
 * measurement or from a fixed or parent-matching behaviour, then links these nodes to nodes of
 * other runs. update is then called as linked nodes resolve and fills in height, then top and
 * bottom. updateWidget copies the resolved top back into the widget's Y. reset and
 * resetFinalResolution clear the nodes for another pass.
 */
package unnamed;

public class VerticalRun extends LayoutElement {

  /**
   * Baseline node; apply places it relative to start by the widget's baseline distance, or ties it
   * to a target's baseline.
   */
  public DependencyNode baseline =
      new DependencyNode(this);

  /**
   * Set in apply only when the widget has a baseline; the baseline links made through
   * addDimensionTarget use it.
   */
  public DimensionResolver delegate = null;

  {
    // The instance initializer runs before the constructor body, so every node has its type before
    // apply is first called.
    start.type =
        DependencyNode.Type.TOP;
    end.type =
        DependencyNode.Type.BOTTOM;
    baseline.type =
        DependencyNode.Type.BASELINE;
    orientation = 1;
  }

  public VerticalRun(
      ConstraintWidget constraintWidget) {
    super(constraintWidget);
  }

  /**
   * Dispatches on runType. CENTER, which apply sets when both top and bottom are anchored,
   * delegates to updateRunCenter and returns at once, skipping everything below.
   */
  @Override
  public void update(Dependency dependency) {
    DependencyNode node;
    switch (runType) {
      case START:
        updateRunStart(dependency);
        break;
      case END:
        updateRunEnd(dependency);
        break;
      case CENTER:
        updateRunCenter(dependency,
            widget.topAnchor,
            widget.bottomAnchor, 1);
        return;
      default:
        break;
    }

    // A height set to MATCH_CONSTRAINT is computed here once its inputs are ready: mode 3 uses the
    // horizontal run's resolved width and the ratio, and mode 2 uses a percent of the parent's
    // height.
    if (dimension.readyToSolve &&
        !dimension.resolved &&
        dimensionBehavior == ConstraintWidget
            .DimensionBehaviour
            .MATCH_CONSTRAINT) {
      switch (widget.matchConstraintDefaultHeight) {
        case 3:
          if (widget.horizontalRun.dimension.resolved) {
            // Sides -1 and 1 divide the width by the ratio, side 0 multiplies it, and any other
            // side gives 0. For width 200 and ratio 2, side 0 gives 400 and side 1 gives 100.
            // Adding 0.5 before the int cast rounds non-negative results to the nearest integer.
            switch (widget.getDimensionRatioSide()) {
              case -1:
                node =
                    widget.horizontalRun.dimension;
                dimension.resolve(
                    (int) ((node.value /
                        widget.getDimensionRatio()) +
                        0.5f));
                break;
              case 0:
                node =
                    widget.horizontalRun.dimension;
                dimension.resolve(
                    (int) ((node.value *
                        widget.getDimensionRatio()) +
                        0.5f));
                break;
              case 1:
                node =
                    widget.horizontalRun.dimension;
                dimension.resolve(
                    (int) ((node.value /
                        widget.getDimensionRatio()) +
                        0.5f));
                break;
              default:
                dimension.resolve(0);
                break;
            }
          }
          break;
        case 2:
          ConstraintWidget parent =
              widget.getParent();
          if (parent != null) {
            DependencyNode parentDimension =
                parent.verticalRun.dimension;
            if (parentDimension.resolved) {
              // Example: a parent height of 300 with heightPercent 0.5 gives (int) (150 + 0.5) =
              // 150.
              float f =
                  widget.heightPercent;
              dimension.resolve(
                  (int) ((parentDimension.value *
                      f) + 0.5f));
            }
          }
          break;
      }
    }

    // Positions are computed only when both the top and bottom nodes are ready.
    if (start.readyToSolve &&
        end.readyToSolve) {

      if (start.resolved &&
          end.resolved &&
          dimension.resolved) {
        return;
      }

      // Stretches between both targets: for a top target at 10 with margin 5 and a bottom target
      // at 200 with end margin -5, start is 15, end is 195 and the height is 180. Both target
      // lists are read at index 0 without a size check, so each must hold at least one node.
      if (!dimension.resolved &&
          dimensionBehavior == ConstraintWidget
              .DimensionBehaviour
              .MATCH_CONSTRAINT &&
          widget.matchConstraintDefaultWidth == 0 &&
          !widget.isInVirtualLayout()) {

        DependencyNode startTarget =
            start.targets.get(0);
        DependencyNode endTarget =
            end.targets.get(0);
        int i = startTarget.value +
            start.margin;
        int j = endTarget.value +
            end.margin;
        start.resolve(i);
        end.resolve(j);
        dimension.resolve(j - i);
        return;
      }

      // matchConstraintsType 1 caps the height at the wrap size: with 180 available and a
      // wrapValue of 120, the height becomes 120, and with 100 available it becomes 100.
      if (!dimension.resolved &&
          dimensionBehavior == ConstraintWidget
              .DimensionBehaviour
              .MATCH_CONSTRAINT &&
          matchConstraintsType == 1 &&
          start.targets.size() > 0 &&
          end.targets.size() > 0) {
        DependencyNode startTarget =
            start.targets.get(0);
        DependencyNode endTarget =
            end.targets.get(0);
        int i = startTarget.value +
            start.margin;
        int j = (endTarget.value +
            end.margin) - i;
        int k =
            dimension.wrapValue;
        if (j < k) {
          dimension.resolve(j);
        } else {
          dimension.resolve(k);
        }
      }

      // Centres the resolved height in the free space using the vertical bias. For i = 15, j =
      // 195, a height of 100 and bias 0.5, start is (int) (15 + 0.5 + 80 * 0.5) = 55 and end is
      // 155.
      if (dimension.resolved &&
          start.targets.size() > 0 &&
          end.targets.size() > 0) {
        DependencyNode startTarget =
            start.targets.get(0);
        DependencyNode endTarget =
            end.targets.get(0);

        int i = startTarget.value +
            start.margin;
        int j = endTarget.value +
            end.margin;
        float f = widget.getVerticalBiasPercent();

        // When top and bottom point at the same node, the margins are dropped and the bias is
        // forced to 0.5, so the widget is centred on that node.
        if (startTarget == endTarget) {
          i = startTarget.value;
          j = endTarget.value;
          f = 0.5f;
        }

        start.resolve(
            (int) (i +
                0.5f +
                ((j - i) -
                    dimension.value) * f));
        end.resolve(
            start.value +
                dimension.value);
      }
    }
  }

  /**
   * Builds this run's part of the dependency graph. The branch taken depends on whether the height
   * is already known and on which of anchors[2] (feeds start), anchors[3] (feeds end) and
   * anchors[4] (feeds baseline) have targets.
   */
  @Override
  public void apply() {
    ConstraintWidget constraintWidget = widget;
    // A measured widget fixes the height straight from getHeight before any behaviour is looked
    // at.
    if (constraintWidget.measured) {
      dimension.resolve(
          constraintWidget.getHeight());
    }

    // The behaviour and the baseline delegate are read only on this path; when the height was
    // already resolved, the behaviour stored from an earlier pass is used.
    if (!dimension.resolved) {
      dimensionBehavior =
          widget.getVerticalDimensionBehaviour();
      if (widget.hasBaseline()) {
        delegate =
            new BaselineDimension(
                this);
      }

      if (dimensionBehavior !=
          ConstraintWidget
              .DimensionBehaviour
              .MATCH_CONSTRAINT) {
        if (dimensionBehavior ==
            ConstraintWidget
                .DimensionBehaviour
                .MATCH_PARENT) {
          ConstraintWidget parent =
              widget.getParent();
          // Matching a parent of fixed height: for a parent height of 500 and margins 10 and 20,
          // the height resolves to 470 and start and end are tied to the parent's start and end.
          // The early return skips the readyToSolve step at the end of the method.
          if (parent != null &&
              parent.getVerticalDimensionBehaviour() ==
                  ConstraintWidget
                      .DimensionBehaviour
                      .FIXED) {
            int height =
                parent.getHeight() -
                    widget
                        .topAnchor
                        .getMargin() -
                    widget
                        .bottomAnchor
                        .getMargin();
            addTarget(
                start,
                parent.verticalRun.start,
                widget
                    .topAnchor
                    .getMargin());
            addTarget(
                end,
                parent.verticalRun.end,
                -widget
                    .bottomAnchor
                    .getMargin());
            dimension.resolve(height);
            return;
          }
        }
        // A fixed behaviour resolves the height from the widget's own getHeight.
        if (dimensionBehavior ==
            ConstraintWidget
                .DimensionBehaviour
                .FIXED) {
          dimension.resolve(
              widget.getHeight());
        }
      }
    } else {
      // The height is known but the behaviour is matching a fixed-height parent: only the links to
      // the parent's start and end are added, then the method returns.
      if (dimensionBehavior ==
          ConstraintWidget
              .DimensionBehaviour
              .MATCH_PARENT) {
        ConstraintWidget parent =
            widget.getParent();
        if (parent != null &&
            parent
                .getVerticalDimensionBehaviour() ==
                ConstraintWidget
                    .DimensionBehaviour
                    .FIXED) {
          addTarget(
              start,
              parent.verticalRun.start,
              widget
                  .topAnchor
                  .getMargin());
          addTarget(
              end,
              parent.verticalRun.end,
              -widget
                  .bottomAnchor
                  .getMargin());
          return;
        }
      }
    }

    // With a known height and a measured widget, every link is a fixed offset. Top and bottom
    // anchors give margin links, one anchor plus the height places the opposite edge, and no
    // anchor places the widget at its Y inside the parent.
    if (dimension.resolved &&
        widget.measured) {
      if (widget.anchors[2]
          .target != null &&
          widget.anchors[3]
              .target != null) {
        // Inside a virtual layout only the margins are stored and no links are added; the bottom
        // margin is kept negated.
        if (widget.isInVirtualLayout()) {
          start.margin =
              widget
                  .anchors[2]
                  .getMargin();
          end.margin =
              -widget
                  .anchors[3]
                  .getMargin();
        } else {
          DependencyNode topTarget = getTarget(widget.anchors[2]);
          if (topTarget != null) {
            addTarget(
                start,
                topTarget,
                widget
                    .anchors[2]
                    .getMargin());
          }

          DependencyNode bottomTarget = getTarget(widget.anchors[3]);
          if (bottomTarget != null) {
            addTarget(
                end,
                bottomTarget,
                -widget
                    .anchors[3]
                    .getMargin());
          }

          // Both edges are marked to delegate to this run once both sides are anchored.
          start.delegateToWidgetRun = true;
          end.delegateToWidgetRun = true;
        }

        if (widget.hasBaseline()) {
          addTarget(
              baseline,
              start,
              widget
                  .getBaselineDistance());
        }

      } else if (widget.anchors[2]
          .target != null) {
        // Top only: end is start plus the known height.
        DependencyNode topTarget = getTarget(widget.anchors[2]);
        if (topTarget != null) {
          addTarget(
              start,
              topTarget,
              widget
                  .anchors[2]
                  .getMargin());
          addTarget(
              end,
              start,
              dimension.value);
          if (widget.hasBaseline()) {
            addTarget(
                baseline,
                start,
                widget
                    .getBaselineDistance());
          }
        }
      } else if (widget.anchors[3]
          .target != null) {
        // Bottom only: start is end minus the known height.
        DependencyNode bottomTarget = getTarget(widget.anchors[3]);
        if (bottomTarget != null) {
          addTarget(
              end,
              bottomTarget,
              -widget
                  .anchors[3]
                  .getMargin());
          addTarget(
              start,
              end,
              -dimension.value);
        }

        if (widget.hasBaseline()) {
          addTarget(
              baseline,
              start,
              widget
                  .getBaselineDistance());
        }

      } else if (widget.anchors[4]
          .target != null) {
        // Baseline only: start sits the baseline distance above the baseline, and end is start
        // plus the height.
        DependencyNode baselineTarget = getTarget(widget.anchors[4]);
        if (baselineTarget != null) {
          addTarget(
              baseline,
              baselineTarget,
              0);
          addTarget(
              start,
              baseline,
              -widget
                  .getBaselineDistance());

          addTarget(
              end,
              start,
              dimension.value);
        }

      } else if (!(widget instanceof HelperWidget) &&
          widget.getParent() != null &&
          widget
              .getAnchor(
                  ConstraintAnchor.
                      Type.CENTER).target ==
              null) {
        // Without anchors, a non-helper widget whose center anchor has no target is placed at its
        // Y offset from the parent's top. A helper, a widget with no parent or one with a centred
        // anchor gets no links here.
        DependencyNode parentTop =
            widget.getParent().verticalRun.start;
        addTarget(
            start,
            parentTop,
            widget
                .getY());

        addTarget(
            end,
            start,
            dimension.value);

        if (widget.hasBaseline()) {
          addTarget(
              baseline,
              start,
              widget
                  .getBaselineDistance());
        }
      }
      // Returns before the readyToSolve step at the end of the method.
      return;
    } else {
      // Height still unknown: a percent height (mode 2) depends on the parent's height, and a
      // ratio height (mode 3) depends on the horizontal run's width. Mode 3 adds that link only
      // outside a virtual layout and only when the width is not also in mode 3. Either link makes
      // start and end depend on the height node.
      if (!dimension.resolved &&
          dimensionBehavior ==
              ConstraintWidget
                  .DimensionBehaviour
                  .MATCH_CONSTRAINT) {
        switch (widget.matchConstraintDefaultHeight) {
          case 2:
            ConstraintWidget parent =
                widget.getParent();

            if (parent != null) {
              DependencyNode node =
                  parent.verticalRun.dimension;

              dimension.targets.add(node);
              node.dependencies.add(dimension);

              dimension.delegateToWidgetRun = true;
              dimension.dependencies.add(start);
              dimension.dependencies.add(end);
            }
            break;
          case 3:
            if (!widget.isInVirtualLayout() &&
                widget.matchConstraintDefaultWidth != 3) {
              DependencyNode node =
                  widget.horizontalRun.dimension;

              dimension.targets.add(node);
              node.dependencies.add(dimension);

              dimension.delegateToWidgetRun = true;
              dimension.dependencies.add(start);
              dimension.dependencies.add(end);
            }
            break;
        }
      } else {
        // Any other unresolved height registers this run on the height node.
        dimension.addDependency(this);
      }

      // Both edges anchored: outside a virtual layout, this run is registered on both targets and
      // switched to CENTER, so later updates go through updateRunCenter.
      if (widget.anchors[2]
          .target != null &&
          widget.anchors[3]
              .target != null) {
        if (widget.isInVirtualLayout()) {
          start.margin =
              widget
                  .anchors[2]
                  .getMargin();
          end.margin =
              -widget
                  .anchors[3]
                  .getMargin();
        } else {
          DependencyNode topTarget =
              getTarget(widget.anchors[2]);
          DependencyNode bottomTarget =
              getTarget(widget.anchors[3]);
          if (topTarget != null) {
            topTarget.addDependency(this);
          }
          if (bottomTarget != null) {
            bottomTarget.addDependency(this);
          }

          runType = LayoutElement.RunType.CENTER;
        }

        if (widget.hasBaseline()) {
          addDimensionTarget(
              baseline,
              start,
              1,
              delegate);
        }

      } else if (widget.anchors[2]
          .target != null) {
        DependencyNode topTarget =
            getTarget(widget.anchors[2]);
        if (topTarget != null) {
          addTarget(
              start,
              topTarget,
              widget
                  .anchors[2]
                  .getMargin());
          // Multiplier 1 makes end follow start by the height once the height resolves.
          addDimensionTarget(end, start, 1, dimension);
          if (widget.hasBaseline()) {
            addDimensionTarget(
                baseline,
                start,
                1,
                delegate);
          }

          if (dimensionBehavior ==
              ConstraintWidget
                  .DimensionBehaviour
                  .MATCH_CONSTRAINT) {
            // With a positive ratio and a horizontal run also in MATCH_CONSTRAINT, the height
            // waits on the width, and updateDelegate is set to this run so the ratio case in
            // update computes it.
            if (widget.getDimensionRatio() >
                0) {
              LayoutElement horizontalRun =
                  widget.horizontalRun;
              if (horizontalRun.dimensionBehavior ==
                  ConstraintWidget
                      .DimensionBehaviour
                      .MATCH_CONSTRAINT) {
                horizontalRun.dimension.dependencies.add(
                    dimension);
                dimension.targets.add(
                    widget
                        .horizontalRun
                        .dimension);
                dimension.updateDelegate =
                    this;
              }
            }
          }
        }
      } else if (widget.anchors[3]
          .target != null) {
        DependencyNode bottomTarget =
            getTarget(widget.anchors[3]);
        if (bottomTarget != null) {
          addTarget(
              end,
              bottomTarget,
              -widget
                  .anchors[3]
                  .getMargin());
          // Multiplier -1 places start the height's distance above end.
          addDimensionTarget(
              start,
              end,
              -1,
              dimension);
          if (widget.hasBaseline()) {
            addDimensionTarget(
                baseline,
                start,
                1,
                delegate);
          }
        }
      } else if (widget.anchors[4]
          .target != null) {
        DependencyNode baselineTarget =
            getTarget(widget.anchors[4]);
        if (baselineTarget != null) {
          addTarget(
              baseline,
              baselineTarget,
              0);
          // Start sits the delegate's value above the baseline, and end follows start by the
          // height.
          addDimensionTarget(
              start,
              baseline,
              -1,
              delegate);
          addDimensionTarget(
              end,
              start,
              1,
              dimension);
        }
      } else if (!(widget instanceof HelperWidget) &&
          widget.getParent() != null) {
        // No usable anchors: a non-helper widget with a parent is placed at its Y below the
        // parent's top, and its height is taken from the height node.
        DependencyNode parentTop =
            widget.getParent().verticalRun.start;
        addTarget(
            start,
            parentTop,
            widget
                .getY());
        addDimensionTarget(end, start, 1, dimension);
        if (widget.hasBaseline()) {
          addDimensionTarget(
              baseline,
              start,
              1,
              delegate);
        }

        if (dimensionBehavior ==
            ConstraintWidget
                .DimensionBehaviour
                .MATCH_CONSTRAINT) {
          if (widget.getDimensionRatio() >
              0) {
            LayoutElement horizontalRun =
                widget.horizontalRun;
            if (horizontalRun.dimensionBehavior ==
                ConstraintWidget
                    .DimensionBehaviour
                    .MATCH_CONSTRAINT) {
              horizontalRun.dimension.dependencies.add(
                  dimension);
              dimension.targets.add(
                  widget.horizontalRun.dimension);
              dimension.updateDelegate = this;
            }
          }
        }
      }
    }

    // A height node that has no targets depends on nothing, so it is marked ready to solve at
    // once.
    if (dimension.targets.size() ==
        0) {
      dimension.readyToSolve = true;
    }
  }

  /**
   * Writes the position back only when start has resolved, otherwise the widget's Y stays as it
   * was.
   */
  @Override
  public void updateWidget() {
    if (start.resolved) {
      widget.setY(
          start.value);
    }
  }

  @Override
  public void reset() {
    runGroup = null;
    start.clear();
    end.clear();
    baseline.clear();
    dimension.clear();
    resolved = false;
  }

  /**
   * Returns true for every behaviour except MATCH_CONSTRAINT, which returns true only when
   * matchConstraintDefaultHeight is 0.
   */
  @Override
  public boolean isMatchConstrained() {
    if (dimensionBehavior ==
        ConstraintWidget
            .DimensionBehaviour
            .MATCH_CONSTRAINT) {
      return widget.matchConstraintDefaultHeight ==
          0;
    }
    return true;
  }

  /**
   * Unlike reset, keeps runGroup and does not clear the height node: only its resolved flag is
   * dropped, so its value survives.
   */
  public void resetFinalResolution() {
    resolved = false;
    start.clear();
    start.resolved = false;
    end.clear();
    end.resolved = false;
    baseline.clear();
    baseline.resolved = false;
    dimension.resolved = false;
  }

  @Override
  public String toString() {
    return "VerticalRun " +
        widget.getDebugName();
  }
}
